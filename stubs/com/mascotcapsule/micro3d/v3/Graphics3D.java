package com.mascotcapsule.micro3d.v3;

import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the MascotCapsule micro3d v3 renderer, which no registry serves: it draws nothing.
 */
public class Graphics3D {
	public final void bind(Graphics graphics) {
	}

	public final void release(Graphics graphics) {
	}

	public final void flush() {
	}

	public final void drawCommandList(Texture texture, int x, int y, FigureLayout layout, Effect3D effect, int[] command) {
	}

	public final void renderFigure(Figure figure, int x, int y, FigureLayout layout, Effect3D effect) {
	}
}
