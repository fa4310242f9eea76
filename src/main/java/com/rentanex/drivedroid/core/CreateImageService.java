/*
 * Builds a blank disk image file in the background and reports its progress through a
 * notification. onStartCommand turns a "create" intent into BlankImageParams and starts a
 * CreateImageTask, or cancels a running task by id on "cancel". Each task registers itself in the
 * static tasks array in onPreExecute. It then zero-fills the file to the requested size,
 * optionally writes an MBR with a single partition, and formats that partition with the chosen
 * FileSystem. A task removes itself when it finishes or is cancelled, and the service stops once
 * no tasks remain.
 */
package com.rentanex.drivedroid.core;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.util.SparseArray;

import com.rentanex.drivedroid.core.disk.CHSAddress;
import com.rentanex.drivedroid.core.disk.FileBlockDisk;
import com.rentanex.drivedroid.core.disk.MBR;
import com.rentanex.drivedroid.core.disk.PartitionEntry;
import com.rentanex.drivedroid.core.ui.CancelImageCreationActivity;

import de.waldheinz.fs.BlockDevice;
import de.waldheinz.fs.fat.FatType;
import de.waldheinz.fs.fat.SuperFloppyFormatter;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class CreateImageService extends Service {

    /**
     * Pairs the MBR partition type code written for a partition with the routine that lays that
     * file system onto a block device.
     */
    public interface FileSystem {
        public int getPartitionType();

        public void format(BlockDevice device) throws IOException;
    }

    public static class FatFileSystem implements FileSystem {
        public int getPartitionType() {
            // 0x0b is the MBR type code for FAT32; it is written into the partition entry only
            // when a partition table is requested.
            return 0xb; // 0xc also possible
        }

        public void format(BlockDevice device) throws IOException {
            SuperFloppyFormatter metaFormatter = SuperFloppyFormatter.get(device);
            metaFormatter.setFatType(FatType.FAT32);

            de.waldheinz.fs.fat.FatFileSystem fileSystem;
            fileSystem = metaFormatter.format();
            // The root directory and the file system are both flushed so the formatted structures
            // reach the block device before the caller closes the file.
            fileSystem.getRoot().flush();
            fileSystem.flush();
        }
    }

    /**
     * Maps the name passed in the "filesystem" extra to its implementation; "None", like any
     * unknown name, yields null, which skips both setting the partition type and formatting.
     */
    public static final Map<String, FileSystem> filesystems;
    
    static {
        filesystems = new HashMap<String, FileSystem>() {{
            put("None", null);
            put("FAT", new FatFileSystem());
        }};
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stays sticky while work may be running, so the system restarts the service; it becomes
        // not sticky when no tasks are left.
        int ret = Service.START_STICKY;
        // A null intent comes from a sticky restart; with no tasks in the static array there is
        // nothing to resume, so the service stops.
        if (intent == null) {
            // intent might be null, if this got killed off last time and restarted
            if (tasks.size() <= 0) {
                ret = Service.START_NOT_STICKY;
                stopSelf();
            }
        }
        else {
            final String action = intent.getAction();
            Log.i("drivedroid", "CreateImageService got " + action );
            if (action.equals("create")) {
                Bundle extras = intent.getExtras();
                BlankImageParams p = new BlankImageParams();
                p.filename = extras.getString("filename");
                p.filesystem = extras.getString("filesystem");
                p.partitiontable = extras.getBoolean("partitiontable");

                // size is the total image size in bytes, including the MBR sector when
                // partitiontable is set.
                p.size = extras.getLong("size");

                createBlankImage(p);
            } else {
                if (action.equals("cancel")) {
                    int id = intent.getIntExtra("task", 0);
                    // tasks.get returns null for an unknown or already finished id, in which case
                    // nothing is cancelled.
                    CreateImageTask task = tasks.get(id);
                    Log.d("drivedroid", "Cancelling task " + id + ": " + task);
                    if(task != null) {
                        // cancel(true) makes isCancelled true, which doInBackground checks between
                        // steps; the task then ends through onCancelled.
                        task.cancel(true);
                    }
                }
                if (tasks.size() <= 0) {
                    ret = Service.START_NOT_STICKY;
                }
            }
        }
        return ret;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through start intents.
        return null;
    }

    class BlankImageParams {
        public String filename;
        public String filesystem;
        public boolean partitiontable;
        public long size;
    }

    /**
     * A non-null result always means failure; doInBackground returns null both on success and when
     * cancelled.
     */
    public static class CreateImageResult {
        public String message;
        public Exception exception;

        public CreateImageResult(String message) {
            this.message = message;
        }
        public CreateImageResult(String message, Exception e) {
            this.message = message;
            this.exception = e;
        }
    }

    /**
     * onPreExecute and the progress and post callbacks run on the main thread, doInBackground on a
     * worker thread; id must be set before execute, since onPreExecute registers the task under
     * it.
     */
    class CreateImageTask extends AsyncTask<BlankImageParams, String, CreateImageResult> {

        Context context = CreateImageService.this;
        public int id;
        NotificationManager notificationManager;

        NotificationCompat.Builder notificationBuilder;

        @Override
        protected void onPreExecute() {
            Log.d("drivedroid", "tasks.put(" + id + "," + this + ")");
            tasks.put(id, this);

            // Tapping the ongoing notification opens CancelImageCreationActivity with this task's
            // id; using id as the PendingIntent request code keeps each task's intent distinct.
            notificationBuilder = new NotificationCompat.Builder(context)
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("Creating blank image...")
                .setContentText("Preparing...")
                .setContentIntent(PendingIntent.getActivity(context, id,
                                   new Intent(context, CancelImageCreationActivity.class)
                                       .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                       .putExtra("task", id)
                                       .putExtra("text", "Do you want to cancel image creation?"),
                                0));
            notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationBuilder
                .setTicker("Creating blank image...")
                .setSound(RingtoneManager
                                  .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            notificationManager.notify(id, notificationBuilder.getNotification());
            // reset ticker and sound so later progress updates stay silent
            notificationBuilder.setTicker(null).setSound(null);
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // progress[0] is the status text and may be null to keep the previous one;
            // progress[1], if present, is a per-mille value from 0 to 1000, otherwise the bar is
            // indeterminate.
            if (progress.length > 0 && progress[0] != null) {
                notificationBuilder.setContentText(progress[0]);
            }
            if (progress.length > 1) {
                notificationBuilder.setProgress(1000, Integer.parseInt(progress[1]), false);
            } else {
                notificationBuilder.setProgress(0, 0, true);
            }
            notificationManager.notify(id, notificationBuilder.build());
        }

        @Override
        protected CreateImageResult doInBackground(BlankImageParams... params) {

            BlankImageParams p = params[0];
            // Only the first parameter is used.
            FileSystem fs = filesystems.get(p.filesystem);

            publishProgress("Allocating file...");

            final RandomAccessFile fp;

            try {
                fp = new RandomAccessFile(p.filename, "rw");
            } catch (FileNotFoundException e){
                e.printStackTrace();
                return new CreateImageResult(
                        "Could not find location for file: " + p.filename,
                        e
                );
            }

            try {
                try {
                    publishProgress("Allocating file...");
                    // Counts the bytes still needed; if the file already holds at least size bytes
                    // this is zero or negative, nothing is written and the file keeps its length.
                    long offset = p.size - fp.length();
                    // Appending from the current end keeps existing contents and only fills the
                    // gap.
                    fp.seek(fp.length());
                    final byte empty[] = new byte[4096];
                    for(int i = 0; i < empty.length; i++) {
                        empty[i] = 0;
                    }

                    // nexts is the remaining-bytes threshold below which the next progress update
                    // is published; it drops by about a thousandth of size per update.
                    long nexts = offset;

                    while(offset > 0 && !isCancelled()) {
                        int s;
                        if(offset > empty.length){
                            s = empty.length;
                        } else {
                            s = (int) offset;
                        }
                        fp.write(empty, 0, s);
                        offset -= s;
                        if(offset < nexts) {
                            // Example: size 40,960,000 gives a step of 40,960 bytes, so after the
                            // first 4,096-byte write the bar shows (1000*4096)/40960000 = 0 and
                            // the next update comes ten writes later.
                            publishProgress(null, Integer.toString((int) ((1000*(p.size-offset))/p.size)));
                            nexts -= p.size/1000;
                        }
                    }
                    // Because the task was cancelled, AsyncTask calls onCancelled rather than
                    // onPostExecute, so this null is not read as success.
                    if(isCancelled()) {
                        return null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return new CreateImageResult(
                            "Could not allocate the given size for the file",
                            e
                    );
                }

                // ----------------

                long offset = 0;
                long partsize = p.size;

                if (p.partitiontable) {
                    // offset in bytes, leaving room for the MBR
                    offset += 512;
                    // The partition spans everything after the first 512 bytes.
                    partsize -= offset;

                    publishProgress("Writing Master Boot Record (MBR)...");

                    try {
                        // The MBR is written through a view over the whole file, starting at byte
                        // 0.
                        FileBlockDisk blockDevice = new FileBlockDisk(fp, 0, fp.length());

                        MBR mbr = new MBR(blockDevice, 0);
                        mbr.setDiskSignature(MBR.generateSignature());
                        mbr.setBootSignature();

                        final PartitionEntry entry = mbr.partitionEntries[0];

                        // 0x80 marks the single partition entry as active (bootable) in the MBR
                        // format.
                        entry.setStatus(0x80);

                        // Byte offset and length become sector counts by integer division; if
                        // getSectorSize returns 512, a 1,048,576-byte image gives LBA 1 and
                        // (1048576-512)/512 = 2047 sectors.
                        final long sectorOffset = offset / blockDevice.getSectorSize();
                        final long sectorSize = partsize / blockDevice.getSectorSize();

                        entry.setLBA(sectorOffset);
                        entry.setNumberOfSectors(sectorSize);

                        // CHS addresses are filled in alongside the LBA fields for the partition's
                        // first and last sector.
                        entry.setFirstSector(CHSAddress.fromSectors(sectorOffset));
                        entry.setLastSector(CHSAddress.fromSectors(sectorOffset + sectorSize - 1));

                        if (fs != null) {
                            entry.setPartitionType(fs.getPartitionType());
                        }

                        // Cancellation is checked around each write, so a cancel takes effect
                        // between MBR steps.
                        if (isCancelled()) {
                            return null;
                        }
                        mbr.write();

                        if (isCancelled()) {
                            return null;
                        }
                        entry.write();

                        if (isCancelled()) {
                            return null;
                        }
                    }   catch (Exception e) {
                        e.printStackTrace();
                        return new CreateImageResult(
                                "Error while writing MBR",
                                e
                        );
                    }
                }

                // ----------------

                if (fs != null) {
                    publishProgress("Formatting partition...");

                    try {
                        // Without a partition table, offset is 0 and partsize is the full size, so
                        // the whole file is formatted as one volume.
                        BlockDevice blockDevice = new FileBlockDisk(fp, offset, partsize);
                        if(isCancelled()) {
                            return null;
                        }
                        fs.format(blockDevice);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return new CreateImageResult(
                                "Error while formatting partition with " + p.filesystem,
                                e
                        );
                    }
                }

                // Reaching here means success, which is reported as null.
                return null;
            } finally {
                // A return inside finally replaces the try block's return value, so a close
                // failure is reported even after an earlier error or success.
                try {
                    fp.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return new CreateImageResult(
                            "Could not close file",
                            e
                    );
                }            }

        }

        /**
         * Removes the progress notification and deregisters the task; no completion notification
         * is shown.
         */
        protected void onCancelled() {
            Log.d("drivedroid", "Image creation cancelled");

            notificationManager.cancel(id);
            removeTask(this);
        }

        @Override
        protected void onPostExecute(CreateImageResult result) {
            // The finished notification is no longer ongoing and dismisses itself when tapped.
            notificationBuilder.setOngoing(false).setAutoCancel(true).setDeleteIntent(null);
            if(result != null) {
                Log.d("drivedroid", "Image creation failed");
                notificationBuilder
                    .setContentTitle("Failed to create image")
                    .setTicker("Failed to create image")
                    .setProgress(0, 0, false);
                String errorMessage = result.message + "\n";

                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                result.exception.printStackTrace(pw);
                String trace = sw.toString();

                // Tapping opens the main activity with a "report" action carrying the message and
                // full stack trace; FLAG_UPDATE_CURRENT makes these extras replace those of an
                // earlier intent with the same request code.
                notificationBuilder.setContentText(result.message)
                        .setContentIntent(PendingIntent.getActivity(context, id,
                                new Intent(context, SharedHelper.instance().getMainActivityClass())
                                        .setAction("report")
                                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        .putExtra("message", "I received the following error while creating an image:\n" +
                                                        errorMessage +
                                                        "\n" +
                                                        trace
                                        ),
                                PendingIntent.FLAG_UPDATE_CURRENT));
            } else {
                Log.d("drivedroid", "Image creation succeeded");
                // On success the main activity is opened with a refresh extra; request code 0 is
                // shared by every successful task.
                notificationBuilder
                    .setContentTitle("Blank image created")
                    .setContentText("Image created successfully")
                    .setTicker("Image created successfully")
                    .setProgress(0, 0, false)
                    .setContentIntent(PendingIntent.getActivity(context, 0,
                                   new Intent(context, SharedHelper.instance().getMainActivityClass())
                                       .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                       .putExtra("refresh", true),
                                0));
            }
            notificationBuilder
                .setSound(RingtoneManager
                        .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            // Reusing id replaces the progress notification with the final one.
            notificationManager.notify(id, notificationBuilder.getNotification());
            removeTask(this);
        }
    }

    /**
     * Shared by every instance of the service and keyed by task id; onStartCommand and removeTask
     * read its size to decide whether the service may stop.
     */
    static SparseArray<CreateImageTask> tasks = new SparseArray<CreateImageTask>();
    /**
     * Ids start at 1, so the default 0 that getIntExtra returns when a cancel intent lacks a task
     * extra matches no task.
     */
    static int newTaskId = 1;

    public void createBlankImage(BlankImageParams params) {
        CreateImageTask task = new CreateImageTask();
        // The id is assigned on the calling thread before execute; the task adds itself to tasks
        // later, in onPreExecute.
        task.id = newTaskId++;

        task.execute(params);
    }

    /**
     * Synchronized on the service instance; when the last task leaves, the service stops itself.
     */
    public synchronized void removeTask(CreateImageTask t) {
        tasks.remove(t.id);
        if (tasks.size() == 0) {
            stopSelf();
        }
    }
}
