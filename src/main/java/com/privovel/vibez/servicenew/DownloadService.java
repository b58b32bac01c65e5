package com.privovel.vibez.servicenew;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.privovel.vibez.R;
import com.privovel.vibez.audiostreamer.MediaMetaData;
import com.privovel.vibez.model.Response;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.storage.VibezDAO;
import com.privovel.vibez.utils.SharedPreferenceUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

/**
 * Downloads one file per queued intent on the IntentService worker thread, stores it under the
 * app's Download folder, records it as a download and broadcasts progress locally. A download that
 * fails is broadcast at 0, the idle state, so its row shows its download icon again.
 */
public class DownloadService extends IntentService {
    String link;
    int size;
    int posiiton = 0;
    int playListID = 0;
    String downloadId;
    long progressPercentage = 0;
    String filePath;
    String type;
    String musicsData;

    Context context;

    public DownloadService() {
        super("Download Service");
        Log.e("done","DownloadService");
        context= DownloadService.this;
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        Log.e("done","handleintent");

        // Each intent overwrites these fields, so they describe only the intent being handled;
        // missing int extras default to 0.
        posiiton = intent.getIntExtra("position",0);
        size = intent.getIntExtra("size",0);
        playListID = intent.getIntExtra("playListID",0);
        link = intent.getStringExtra("link");
        type = intent.getStringExtra("type");
        musicsData=intent.getStringExtra("musicsData");

        Log.e("musicsData",""+musicsData);

        initDownload();
    }

    /**
     * Runs synchronously with call.execute(), which is allowed because onHandleIntent is already
     * off the main thread.
     */
    private void initDownload() {
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://media-cdn.example/").build();

        APIInterface apiInterface = retrofit.create(APIInterface.class);
        // Path relative to the download base URL
        String url = link.replace("https://media-cdn.example/", "");

        Log.e("Download url",""+url);
        final Call<ResponseBody> call = apiInterface.downloadFile(url);

        try {
            retrofit2.Response<ResponseBody> response = call.execute();
            downloadFile(response.body());
        } catch (Exception e) {
            // No answer (e.g. no network): nothing was written or recorded.
            sendNotification(0);
        }

    }
    private void songDownload(String musicsData){
        // Fields are separated by "###"
        String[] data = musicsData.split("###");
        MediaMetaData mediaMetaData=new MediaMetaData();
        try {
            mediaMetaData.setId(Integer.parseInt(data[0].toString()));
            // filePath is set by downloadFile, so this must run after the file is written.
            mediaMetaData.setMediaTempName(filePath);
            mediaMetaData.setPercentage("100");
            mediaMetaData.setMediaTitle(data[3].toString());
            mediaMetaData.setMediaArtist(data[4].toString());
            mediaMetaData.setMediaAlbum(data[5].toString());
            mediaMetaData.setMediaComposer(data[6].toString());
            mediaMetaData.setMediaDuration(data[7].toString());
            mediaMetaData.setMediaArt(data[8].toString());
            mediaMetaData.setToptitle(data[9].toString());
            if(data[10].toString().equalsIgnoreCase("true"))
                mediaMetaData.setIslike(true);
            else
                mediaMetaData.setIslike(false);
            mediaMetaData.setPlayState(0);
            mediaMetaData.setVibezid(SharedPreferenceUtil.getString("vibez_id",""));
            VibezDAO.insertDownload(mediaMetaData);
            // The library request is sent only after the local insert has succeeded.
            addToLibrary(Integer.parseInt(data[0].toString()));
        }catch (Exception e){

        }
    }
    /**
     * Asynchronous; the callbacks run after this method returns, possibly after the service has
     * stopped.
     */
    public  void addToLibrary(int songID) {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

        Call<Response> call1 = apiInterface.addToLibrary(SharedPreferenceUtil.getString("token",""),""+songID);
        call1.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {

                // Codes 401 and 403 are compared as integers against the body's code field, not
                // the HTTP status.
                if (response.body() == null) {
                    Log.e("response saveoffline", "" + response.code());
                } else if (response.body().getCode() == Integer.parseInt("401")) {
                    Toast.makeText(DownloadService.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();

                } else if (response.body().getCode() == Integer.parseInt("403")) {
                    // A service has no screen to log out from: the message is shown as for 401.
                    Toast.makeText(DownloadService.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("response saveoffline",""+response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                call.cancel();
                // Host-resolution failures, and failures without a message, get the generic error
                // string; any other failure shows its own message.
                if(t.getMessage() == null || t.getMessage().contains("Unable to resolve host")){
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    private void downloadFile(ResponseBody body) {



        try {

            int count;
            // Reads in 4 KB chunks through an 8 KB buffered stream.
            byte data[] = new byte[1024 * 4];
            long fileSize = body.contentLength();
            Log.e("fileSize","fileSize"+fileSize);

            InputStream bis = new BufferedInputStream(body.byteStream(), 1024 * 8);
            File outputFile = new File(getFilesDir() + "/Download/");
            outputFile.mkdirs();
            // The millisecond timestamp keeps names distinct, e.g. 1700000000000.mp3; two
            // downloads in the same millisecond would share a name.
            filePath ="" + System.currentTimeMillis() + ".mp3";
            File atestFilePath = new File(outputFile,filePath);
            downloadId = "" + System.currentTimeMillis();
            OutputStream output = new FileOutputStream(atestFilePath);
            long total = 0;
            long startTime = System.currentTimeMillis();
            int timeCount = 1;
            while ((count = bis.read(data)) != -1) {

                total += count;
                // Integer percentage of bytes so far, e.g. 2048 of 8192 bytes gives 25.
                // contentLength() is -1 when unknown, which gives negative values, and 0 throws
                // ArithmeticException, ending the download in the catch as a failure.
                int progress = (int) ((total * 100) / fileSize);

                long currentTime = System.currentTimeMillis() - startTime;
                // Report progress at most once per second
                if (currentTime > 1000 * timeCount) {
                    progressPercentage = progress;

                    sendNotification(progress);
                    timeCount++;
                }

                output.write(data, 0, count);
            }

            // Runs before the stream is flushed and closed, so the 100 % broadcast and the
            // database record can come before the file is completely on disk.
            onDownloadComplete();

            output.flush();
            output.close();
            bis.close();
            Log.e("Total", "progressPercentage" + progressPercentage);
        } catch (Exception e) {
            e.printStackTrace();
            // A reply without a body (a non-2xx status) or a broken transfer: not recorded.
            sendNotification(0);
        }
    }

    private void sendAllCompletedNotification(long progress, int size) {

        sendAllCompletedIntent(progress,size);

    }

    /**
     * Broadcast under "albumcompleted", the name the screens handle, with the playlist ID so
     * receivers can match it to the list being downloaded.
     */
    private void sendAllCompletedIntent(long progress,int size) {
        Intent intent = new Intent("albumcompleted");

        intent.putExtra("progress",progress);
        intent.putExtra("size",size);
        intent.putExtra("ID",playListID);

        LocalBroadcastManager.getInstance(DownloadService.this).sendBroadcast(intent);
    }

    private void sendNotification(long progress) {

        sendIntent(progress);
    }

    /**
     * Receivers identify the item by position and playlist ID, or by position and song ("musicId",
     * the first field of musicsData), and read percentage as a long.
     */
    private void sendIntent(long progress) {
        Intent intent = new Intent("albumprogress");

        intent.putExtra("position",posiiton);
        intent.putExtra("musicId",Integer.parseInt(musicsData.split("###")[0]));

        intent.putExtra("percentage", progress);
        intent.putExtra("ID",playListID);
        intent.putExtra("filePath",filePath);
        intent.putExtra("type",type);

        LocalBroadcastManager.getInstance(DownloadService.this).sendBroadcast(intent);

    }

    private void onDownloadComplete() {

        songDownload(musicsData);

        long progress = 100;
        sendIntent(progress);

    }

    /**
     * The IntentService stops once every queued download is handled: the last list's songs are
     * all at 100, or at 0 where their download failed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        sendAllCompletedNotification(100L * size, size);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {

    }
}
