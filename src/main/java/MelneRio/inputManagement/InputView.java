/*
 * Input panels fill the encoding queue, report output merging, and clear their input.
 */
package MelneRio.inputManagement;

import MelneRio.utils.QueueData;

import java.util.LinkedList;

public interface InputView{

	public void makeQueue(LinkedList<QueueData> encodingQueue);
	public boolean mergeQueue();
	public void clearInput();

}
