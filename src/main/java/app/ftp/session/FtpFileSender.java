/*
 * Runnable that reads a whole named file into memory and sends its bytes through the session base.
 */
package app.ftp.session;

import com.quavitia.tools.filemanager.two.ui.ftp.swiftp.SessionThread;

public class FtpFileSender extends FtpSessionBase implements Runnable {
    public String fileName;

    public FtpFileSender(SessionThread sessionThread, String str) {
        super(sessionThread, FtpFileSender.class.toString());
        this.fileName = str;
    }

    @Override
    public void run() {
        // The entire file is loaded before sending, so memory use grows with file size.
        sendBytes(FileUtils.readBytes(this.fileName), false);
    }
}
