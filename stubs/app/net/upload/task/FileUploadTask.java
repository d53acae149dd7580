// Stand-in for the media cloud's upload client, whose server can't be had here. It stores the file
// for real, as a copy under the app's files dir, and reports to the subscriber from its own thread.
package app.net.upload.task;

import android.content.Context;
import android.net.Uri;

import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.drabetro.ctmediacloud.base.UploadSubscriber;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class FileUploadTask {
    private final Context context;
    private final UploadFileEntity entity;
    private final UploadSubscriber<FileEntity> subscriber;

    public FileUploadTask(Context context, UploadFileEntity entity, int type, UploadSubscriber<FileEntity> subscriber) {
        this.context = context;
        this.entity = entity;
        this.subscriber = subscriber;
    }

    public void execute() {
        new Thread(this::upload).start();
    }

    private void upload() {
        File source = new File(entity.getPath());
        String vid = UUID.randomUUID().toString();
        File stored = new File(new File(context.getFilesDir(), "upload"), vid + "_" + source.getName());
        stored.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(stored)) {
            byte[] chunk = new byte[64 * 1024];
            long done = 0, total = source.length();
            for (int n; (n = in.read(chunk)) > 0; ) {
                out.write(chunk, 0, n);
                done += n;
                subscriber.onLoading(done, total);
            }
        } catch (IOException e) {
            subscriber.onFailure(e);
            return;
        }
        FileEntity file = new FileEntity();
        file.setVid(vid);
        file.setUrl(Uri.fromFile(stored).toString());
        subscriber.onSuccess(file);
    }
}
