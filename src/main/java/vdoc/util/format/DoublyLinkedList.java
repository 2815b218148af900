package vdoc.util.format;

/**
 * Nodes are linked through their own prev and next fields. A node must be in at most one list at a
 * time, and only nodes already in this list may be passed to remove or moveToHead.
 */
class DoublyLinkedList {
	DoublyLinkedListNode head;

	DoublyLinkedListNode tail;

	int size;

	/**
	 * Insert to head of list.
	 * 
	 * @param prev
	 *            the node to insert at the head.
	 */
	void insertAtHead(DoublyLinkedListNode prev) {
		prev.prev = null;
		prev.next = head;
		// update the next head node
		if (head != null) {
			head.prev = prev;
		}
		head = prev;
		if (tail == null) {
			tail = prev;
		}
		size++;

	}

	/**
	 * move the node to the head of the list.
	 * 
	 * @param curr
	 *            the node to move.
	 */
	void moveToHead(DoublyLinkedListNode curr) {
		if (head != curr) {
			// insertAtHead overwrites both links, so the node must be unlinked first or its old
			// neighbours keep pointing at it.
			remove(curr);
			insertAtHead(curr);
		}
	}

	/**
	 * Remove the node from the list.
	 * 
	 * @param curr
	 *            the node to remove from the list.
	 */
	void remove(DoublyLinkedListNode curr) {
		if (curr == head) {
			if (curr.prev != null) {
				// A head node with a predecessor means the links no longer match head.
				throw new RuntimeException("inconsistent list structure");
			}
			head = curr.next;
			if (head != null) {
				head.prev = null;
			}

		} else {
			if (curr.next != null) {
				curr.next.prev = curr.prev;

			}
			curr.prev.next = curr.next;
		}
		if (tail == curr) {
			tail = curr.prev;
		}
		curr.next = null;
		curr.prev = null;
		size--;
	}

	/**
	 * Remove and return the tail node of the list.
	 */
	DoublyLinkedListNode removeTail() {
		DoublyLinkedListNode last = tail;

		if (tail != null) {

			if (head != tail) {
				// With two or more nodes the tail has a predecessor; the removed node keeps its
				// prev link.
				tail.prev.next = null;
				tail = tail.prev;
			} else {
				tail = null;
				head = null;

			}
			size--;
		}
		return last;

	}

	/**
	 * Return the size of the list.
	 */
	int size() {
		return size;
	}
}
