/**
 * A singly linked node holding an active flag and its successor.
 */
public class ListNode {
	public boolean active;
	public ListNode next;
}
