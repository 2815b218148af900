package vdoc.util.format;

class DoublyLinkedListNode {

	DoublyLinkedListNode next;

	DoublyLinkedListNode prev;

	Object obj;

	/**
	 * Constructor
	 * 
	 * @param obj
	 *            the object
	 */
	DoublyLinkedListNode(Object obj) {
		this.obj = obj;
		next = null;
		prev = null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return obj.hashCode();
	}

}
