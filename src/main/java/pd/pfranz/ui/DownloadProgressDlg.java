/*
 * Downloads a URL on a background thread while a dialog shows a progress bar and a Cancel button.
 * init builds the window, starts the thread and then shows the dialog, which for a modal dialog
 * blocks until the dialog closes. The dialog is handed to StreamUtil as its progress notifier, and
 * progress() passes each report to the event thread. There a size of 0 ends the download as
 * completed, a negative size ends it as an error, and a positive size moves the bar. The outcome
 * is kept in status, msg and, for downloads into memory, bytes, and it is also passed to the
 * optional notifier.
 */
package pd.pfranz.ui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import pd.pfranz.util.StreamUtil;
import pd.sgbeal.ui.UIUtils;

public class DownloadProgressDlg extends JDialog implements StreamUtil.ProgressNotifier, ActionListener
{
    public final static int DONE_COMPLETED = 0;
    public final static int DONE_CANCELLED = 1;
    public final static int DONE_ERROR     = 2;
	
    DoneNotifier notifier;
    JProgressBar progress;
    JButton btn;
    boolean cancelled;
    byte[] bytes;
    /**
     * Holds one of the DONE_ constants once the dialog closes; completion and error set it in
     * UpdateProgress, and cancellation sets it in cancel().
     */
    int status;
    String msg;

	public DownloadProgressDlg(Frame frame, String title, boolean modal, String url, String filename, boolean compress, long size, DoneNotifier notifier)
	{
		super(frame, title, modal);
		
		this.notifier = notifier;

        init(url, filename, size, compress);
	}
    
    protected void init(String url, String filename, long size, boolean compress)
    {
        JPanel panel;
        
        Dimension screenSize;
        Dimension winSize;
        
        if (size > 0)
        {
	    	// With an unknown size (0 or less) no bar is created, and progress() then passes on only
	    	// the completion and error signals.
	    	progress = new JProgressBar(0, (int)size);
        }
        
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        if (progress != null) getContentPane().add(progress);
        
        btn =  new JButton("Cancel");
        btn.addActionListener(this);
        panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.CENTER));
        panel.add(btn);
        getContentPane().add(panel);
        
        pack();

		screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		winSize = getSize();
		// The width is a third of the screen width, while the height stays what pack() chose.
		winSize.width = screenSize.width / 3;

        this.setSize(winSize);
		UIUtils.centerDialog(this);

        new Thread(new DownloadFile(url, filename, compress), "DownloadFile"+filename).start();
		
        show();
    }
    
    public byte[] getBytes() {
    	return bytes;
    }
    
    public int getStatus() {
    	return status;
    }
    
    public String getMessage() {
    	return msg;
    }
    
    public boolean isCancelled() {
    	return cancelled;
    }
    
    public void progress(long size, String msg) {
    	// Reports arrive on the download thread, so the bar and the dialog are only touched from
    	// the event thread through invokeLater.
    	if (progress != null || size <= 0)
    	{
	    	SwingUtilities.invokeLater(new UpdateProgress((int)size, msg));
    	}
    }
    
    public void actionPerformed(ActionEvent e)
    {
        cancel();
    }
    
    public interface DoneNotifier
    {
        public void completed(int status, String message);
    }

    public class UpdateProgress implements Runnable
    {
    	int size;
        String msg;
    	
    	public UpdateProgress(int size, String msg)
    	{
    		this.size = size;
	        this.msg  = msg;
    	}
    	
    	public void run()
    	{
    		// A cancelled dialog is already closed and keeps its cancelled status.
    		if (cancelled)
    			return;
    		if (size == 0)
	    	{
	            if (notifier != null)
	                notifier.completed(DONE_COMPLETED, msg);
	            
	            status = DONE_COMPLETED;
	            DownloadProgressDlg.this.msg = msg;
	        	kill();
	    	}
            else if (size < 0)
            {
                if (notifier != null)
                    notifier.completed(DONE_ERROR, msg);
                
                status = DONE_ERROR;
                DownloadProgressDlg.this.msg = msg;
                kill();
            }
	    	else
	    	    progress.setValue(size);
    	}
    }
    
    public class DownloadFile implements Runnable
    {
    	String url;
    	String filename;
        boolean compress;
    	
    	public DownloadFile(String url, String filename, boolean compress)
    	{
    		this.url = url;
    		this.filename = filename;
            this.compress = compress;
    	}
    	
    	public void run()
    	{
    		try
    		{
    		// Without a filename the data is kept in memory and returned through bytes; with one
    		// it goes to that file, and bytes stays null.
    		if (filename == null)
    			bytes = StreamUtil.downloadUrl(url, DownloadProgressDlg.this);
    		else 
    			StreamUtil.downloadUrl(url, filename, compress, DownloadProgressDlg.this);
    		}
    		catch (Throwable t)
    		{
    	        t.printStackTrace();
    	        // Any failure, errors included, is reported as size -1, which UpdateProgress turns
    	        // into DONE_ERROR.
    	        progress(-1, t.toString());
    		}
    	}
    	
    }
    
    protected void kill()
    {
        btn.removeActionListener(this);
        btn = null;
        this.dispose();
    }
    
    /**
     * The cancelled flag is set before kill so that reports still queued, or sent later by the
     * download thread, which keeps running, are dropped by UpdateProgress; the notifier is not
     * called on cancel.
     */
    public void cancel()
    {
        cancelled = true;
        this.status = DONE_CANCELLED;
        kill();
    }
}
