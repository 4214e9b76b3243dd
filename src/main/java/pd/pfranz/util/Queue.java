/*
 * Fixed-capacity ring buffer of objects that acts as a FIFO queue or, when stack is set, as a LIFO
 * stack over the same storage. start and end index into queue, and one slot is always left unused
 * so that start == end means empty. push and pop move these indices through next and prev, which
 * wrap at the array length. When the buffer is full, push drops the oldest element instead of
 * failing.
 */
package pd.pfranz.util;

import java.io.Serializable;

public class Queue implements Serializable {
	static final long serialVersionUID = 6643947311700826738L;
	int maxSize = -1; // max size of array
	int start = 0; // head of array where we start to read
	int end = 0; // index where the next object will be stored
	Object[] queue; // object stored
	boolean stack; // if this is a stack or not
	/**
	 * Default constructor, a queue of 20
	 */
	public Queue() {
		this(20);
	}
	public Queue(boolean stack) {
		this(20, stack);
	}
	public Queue(int size) {
		this(size, false);
	}
	public Queue(int size, boolean stack) {
		setSize(size);
		this.stack = stack;
	}
	public void setSize(int size) {
		expandQueue(size);
		maxSize = size;
	}
	public int getSize() {
		return maxSize;
	}
	public void setStack(boolean b) {
		stack = b;
	}
	public boolean isStack() {
		return stack;
	}
	protected final void expandQueue(int size) {
		// The array gets one slot more than the requested size, so Queue(4) holds at most four
		// items in five slots.
		size++;
		if (queue == null)
			queue = new Object[size];
		else {
			// Items move to the front of the new array, oldest first; when it shrinks the oldest go.
			Object[] tmp = new Object[size];
			int copySize = (end - start + queue.length) % queue.length;
			for (; copySize >= size; copySize--)
				start = next(start);
			for (int i = 0; i < copySize; i++, start = next(start))
				tmp[i] = queue[start];
			queue = tmp;
			start = 0;
			end = copySize;
		}
		if (start > size) {
			start = size;
		}
		if (end > size) {
			end = size;
		}
	}
	public boolean isEmpty() {
		if (queue == null)
			return true;
		return (start == end);
	}
	public void push(Object obj) {
		queue[end] = obj;
		end = next(end);
		// end has caught up with start, so start advances past the oldest item and that slot is
		// overwritten by the next push. Queue(4) given pushes 0 to 5 keeps 2, 3, 4 and 5.
		if (start == end)
			start = next(start);
	}
	public Object pop() throws EmptyQueueException {
		if (isEmpty())
			throw new EmptyQueueException("Empty peek");
		// Stack mode takes from end, so the newest item comes out first; queue mode takes from
		// start.
		if (stack) {
			end = prev(end);
			return queue[end];
		} else {
			Object obj = queue[start];
			start = next(start);
			return obj;
		}
	}
	public Object peek() throws EmptyQueueException {
		if (isEmpty())
			throw new EmptyQueueException("Empty peek");
		if (stack)
			return queue[prev(end)];
		else
			return queue[start];
	}
	protected final int next(int num) {
		// -1 comes back only when no array exists, and the constructors always create one.
		if (queue == null) {
			return -1;
		}
		num++;
		if (num >= queue.length) {
			num = 0;
		}
		return num;
	}
	protected final int prev(int num) {
		if (queue == null) {
			return -1;
		}
		if (--num < 0) {
			num = queue.length - 1;
		}
		return num;
	}
	public static class EmptyQueueException extends Exception {
		public EmptyQueueException(String msg) {
			super(msg);
		}
	}
	/**
	 * Expected output: queue mode pops 2, 3, 4, 5 and stack mode pops 5, 4, 3, 2, because 0 and 1
	 * are overwritten.
	 */
	public static void main(String[] args) {
		Queue q = new Queue(4, false);
		System.out.println("Test Queue Mode");
		try {
			q.push("0");
			q.push("1");
			q.push("2");
			q.push("3");
			q.push("4");
			q.push("5");
			while (!q.isEmpty()) {
				System.out.println("pop = " + q.pop());
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		Queue stack = new Queue(4, true);
		System.out.println("Test Stack Mode");
		try {
			stack.push("0");
			stack.push("1");
			stack.push("2");
			stack.push("3");
			stack.push("4");
			stack.push("5");
			while (!stack.isEmpty()) {
				System.out.println("pop = " + stack.pop());
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
