/*
 * Lists the video files in the "Video Downloader Facebook" folder on external storage, showing a
 * thumbnail, size, date, duration and a new-video label on each row, and lets the user play, sort,
 * delete, rename or share them. ListingFilesFromPath reads and sorts the folder off the UI thread,
 * then fills video_list and binds a fresh MyThumbnailAdapter, which reads its rows from that same
 * list. Picking a sort order, a successful delete and any rename attempt each start a new listing,
 * so the rows are rebuilt from the folder as it is now. The SQLite helper holds a status for each
 * name. Row binding adds and reads it, and item clicks update it.
 */
package com.solvovel.videodownloaderforfacebook.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvovel.videodownloaderforfacebook.R;
import com.solvovel.videodownloaderforfacebook.com.common.classsed.MySQLLiteHelper_Facebook;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

public class AppBaseDownloadActivity extends Activity
{

    private AdView adView;
    InterstitialAd mInterstitialAd ;
    AlertDialog sorting_dialog;

    /**
     * Read once by each ListingFilesFromPath run. "by date" in any case sorts newest first, and
     * any other value sorts by name. The sort dialog sets it.
     */
    String sorting_type ="by date";

    ListView listView ;

    /**
     * Built at field initialisation with this activity as its context, and shared by item clicks
     * and row binding for the view status.
     */
    MySQLLiteHelper_Facebook db = new MySQLLiteHelper_Facebook(this);

    String parent_folder = "Video Downloader Facebook";

    File mainDirectory, sdCardRoot = Environment.getExternalStorageDirectory();

    /**
     * Replaced by a new instance after each listing. It is still null until the first listing
     * finishes, which is why the click handler checks it.
     */
    MyThumbnailAdapter adapter;

    /**
     * Holds bare file names, not paths, and rows and actions resolve them against mainDirectory.
     * Its order is the on-screen order, so a list position indexes it directly.
     */
    ArrayList<String> video_list = new ArrayList<String>();

    AdView mAdView;

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
//        If you want to free ad view resources, call Destroy() on AdView when you are done using it.
        if (adView != null)
        {
            adView.destroy();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_base_activity);

        adView = findViewById(R.id.banner_ad);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);

        listView=findViewById(R.id.listview_main);

        listView.setDividerHeight(0);

        // Every listing, thumbnail, delete, rename and share resolves names against this folder.
        mainDirectory = new File(Environment.getExternalStorageDirectory()+File.separator+parent_folder);

        // The first listing uses the default date order. The task never reads its String
        // parameters.
        new ListingFilesFromPath().execute("","");

        listView.setOnItemClickListener(new ItemClickListener());

        listView.setOnItemLongClickListener(new ItemLongClickListener());

        ImageView sort_imageview = findViewById(R.id.sorting_imageview);

        sort_imageview.setOnClickListener(new SortButtonClickListener());

    }

    /**
     * Opens the delete, rename and share menu for the pressed row.
     */
    class ItemLongClickListener implements AdapterView.OnItemLongClickListener
    {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Returning true consumes the long press, so the normal click that starts playback
            // does not also fire.
            Get_User_Operation(video_list.get(position), position);

            return true;
        }
    }


    /**
     * Plays the tapped video in an outside player, then records it as seen.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {

            String file_path = video_list.get(position);

            // FileProvider turns the file into a content Uri under the package name plus
            // ".my.package.name.provider". getUriForFile throws IllegalArgumentException if no
            // provider is registered with that authority or the file lies outside its configured
            // paths.
            Uri fileUri = FileProvider.getUriForFile(AppBaseDownloadActivity.this, getPackageName() + ".my.package.name.provider", new File(mainDirectory, file_path));

            Intent intent = new Intent(Intent.ACTION_VIEW);

            intent.setDataAndType(fileUri,"video/mp4");

            // Lets the receiving player read the content Uri without holding storage permission
            // itself.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(intent);

            /** Here updating that this video row has already viewed once */

            String video_name= ""+video_list.get(position);

            // Both branches end in Update_Video_View_Status. An existing record for the name is
            // removed first.
            if (db.Check_If_Video_Is_Already_Saved(video_name))
            {
                db.Delete_Video_View_Status(video_name);

                db.Update_Video_View_Status(video_name);
            }
            else
            {
                db.Update_Video_View_Status(video_name);
            }
            if(adapter!=null)
            {
                // Redraws the rows so getView reads the new status and hides this row's new label
                // once it reads "viewed".
                adapter.notifyDataSetChanged();
            }

        }
    }


    class SortButtonClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            Show_Alert_Dialog();
        }
    }


    public void Show_Alert_Dialog()
    {
        CharSequence sorting_types[] = new CharSequence[]{"By name" , "By Date"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Sorting Type ");
        // -1 leaves no item checked. Indexes 0 and 1 are the values SortingTypeClickListener
        // switches on.
        builder.setSingleChoiceItems(sorting_types, -1, new SortingTypeClickListener());


        sorting_dialog = builder.create();
        sorting_dialog.show();

    }


    class SortingTypeClickListener implements DialogInterface.OnClickListener
    {

        @Override
        public void onClick(DialogInterface dialog, int which) {

            // Case 0 is "By name" and case 1 is "By Date", matching the order of sorting_types.
            // sorting_type is set before the task starts because doInBackground reads it.
            switch (which)
            {
                case 0:

                    sorting_type ="by name";

                    try
                    {
                        new ListingFilesFromPath().execute("","");
                    }
                    catch (NullPointerException e)
                    {
                        Log.e("Error in ByName " , ""+e.getMessage());
                    }

                    break;

                case 1:

                    sorting_type ="by date";

                    try
                    {
                        new ListingFilesFromPath().execute("","");
                    }
                    catch (NullPointerException e)
                    {
                        Log.e("Error in ByDate " , ""+e.getMessage());
                    }

                    break;

            }
            // Tapping a single-choice item does not close the dialog by itself, so it is dismissed
            // after the pick.
            sorting_dialog.dismiss();

        }
    }

    class DismissClickListener implements DialogInterface.OnClickListener
    {

        @Override
        public void onClick(DialogInterface dialog, int which)
        {

            dialog.dismiss();

        }
    }


    /**
     * doInBackground lists the names off the UI thread, then onPostExecute puts them in video_list
     * and binds a fresh adapter on the UI thread, where the adapter reads that list.
     */
    public class ListingFilesFromPath extends AsyncTask<String, Void, String>
    {
        /**
         * Only doInBackground fills it, on the worker thread, and onPostExecute copies it into
         * video_list on the UI thread. Each run has its own list, so names from an earlier run
         * never carry over.
         */
        ArrayList<String> listed_files = new ArrayList<String>();

        @Override
        protected void onPreExecute()
        {

        }

        @Override
        protected String doInBackground(String... params)
        {


            try
            {
                // Anything other than "by date", ignoring case, falls through to the name sort.
                if (sorting_type.equalsIgnoreCase("by date"))
                {
                    File[] fileInDir = getFileSortedByDate();

                    for (File f : fileInDir)
                    {
                        // Subfolders are skipped, so only plain files become rows, in the order
                        // the sorter returned.
                        if (f.isFile())
                        {
                            listed_files.add("" + f.getName());
                        }
                    }

                }
                else
                {
                    File[] fileInDir = getFileSortedByName();

                    for (File f : fileInDir)
                    {
                        if (f.isFile())
                        {
                            listed_files.add("" + f.getName());
                        }
                    }
                }

            }
            catch (NullPointerException e)
            {
                // If the folder can't be listed, a getter returns null and the loop throws
                // NullPointerException. It is logged here and the run ends with no names
                // collected.
                Log.e("Error ", "" + e.getMessage());
            }


            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            // The clear and refill both run on the UI thread, so the adapter never reads
            // video_list halfway through an update.
            if (video_list.size() > 0)
            {
                video_list.clear();
            }

            video_list.addAll(listed_files);

            showFilesInListView();

        }

    }



    public void showFilesInListView()
    {
        // A new adapter over video_list for each listing. getView inflates its own layout, so
        // resource id 0 is never used for rows.
        adapter=new MyThumbnailAdapter(this,0, video_list);

        listView.setAdapter(adapter);
    }



    /**
     * Binds one row per name, reading size, date and duration from the file and the new label from
     * the database.
     */
    public class MyThumbnailAdapter extends ArrayAdapter<String>
    {
        int id=0;
        /**
         * Points at the list passed in, which is video_list, so rows show the same names the click
         * handlers index by position.
         */
        ArrayList<String> videoFileList = new ArrayList<String>();

        public MyThumbnailAdapter(Context context, int textResourceId,ArrayList<String> videoFileList)
        {
            super(context, textResourceId,videoFileList);
            id = textResourceId;

            this.videoFileList = videoFileList;

        }

        @SuppressLint("WrongConstant")
        public View getView(final int position, View convertView, ViewGroup parent)
        {


            android.view.LayoutInflater li=getLayoutInflater();

            View row=convertView;

            // Reuses a recycled row when the ListView passes one, and inflates R.layout.row
            // otherwise.
            if(row==null)
            {
                row=li.inflate(R.layout.row,parent,false);
            }

            TextView fName=row.findViewById(R.id.FilePath);

            fName.setText(""+videoFileList.get(position));

            ImageView imgThumb = row.findViewById(R.id.Thumbnail);

            TextView sizeTV=row.findViewById(R.id.sizeTV);

            TextView dateTV=row.findViewById(R.id.dateTV);


            TextView durationTV = row.findViewById(R.id.duration_textview);

            TextView news_tv = row.findViewById(R.id.news_textview);


            // The thumbnail is decoded from the video file every time the row is bound. MICRO_KIND
            // asks for the smallest thumbnail size.
            imgThumb.setImageBitmap(ThumbnailUtils.createVideoThumbnail(mainDirectory +File.separator+ videoFileList.get(position), MediaStore.Video.Thumbnails.MICRO_KIND));

            imgThumb.setBackgroundResource(R.drawable.rounded_corner);


            String video_name= ""+videoFileList.get(position);

            // A name seen for the first time gets a status record and shows the new label. After
            // that, the label shows until its status reads "viewed" in any case. Both branches set
            // visibility, which a recycled row needs.
            if (!db.Check_If_Video_Is_Already_Saved(video_name))
            {
                db.Add_Video_View_Status(video_name);

                news_tv.setVisibility(View.VISIBLE);
            }
            else
            {

                if(db.Get_Video_View_Status(video_name).equalsIgnoreCase("viewed"))
                {
                    news_tv.setVisibility(View.GONE);
                }
                else
                {
                    news_tv.setVisibility(View.VISIBLE);
                }
            }


            File file = new File(mainDirectory +File.separator+videoFileList.get(position));

            if(file.exists())
            {

                long fileSize = getFileSize(file);

                // Bytes become Kb, then Mb from 1024 Kb, then Gb above 1024 Mb. For example,
                // 5,242,880 bytes is 5120 Kb and shows as "5.0 Mb".
                double Fsize = ((double) fileSize / 1024);

                String size;
                if(Fsize >= 1024)
                {
                    Fsize = (Fsize/1024.0);

                    size = round(Fsize,2)+" Mb";

                    // The Gb test is strict, so exactly 1,073,741,824 bytes gives 1024 Mb and
                    // shows as "1024.0 Mb".
                    if(Fsize>1024)
                    {
                        Fsize = (Fsize/1024.0);

                        size = round(Fsize,2)+" Gb";
                    }
                }
                else
                {

                    size =round(Fsize,2)+" Kb";

                }

                sizeTV.setText(""+size);

                // Day-month-year from the file's last-modified time, in the device's default time
                // zone.
                DateFormat format = new SimpleDateFormat("dd-MM-yyyy");

                Date file_date = new Date(file.lastModified());

                dateTV.setText(""+format.format(file_date));

                // A failed metadata read is logged and clears the duration text, which a recycled
                // row may still hold. This includes a missing duration, which Long.parseLong rejects.
                try
                {
                    durationTV.setText(" "+ getVideoDuration(Uri.fromFile(file) , file)+" ");

                }
                catch (Exception e)
                {
                    durationTV.setText("");

                    Log.e("Video Duration error ", ""+e.getMessage());
                }

            }
            return(row);
        }

        public long getFileSize(File file)
        {
            // A plain file returns its length, and a directory adds up its children recursively.
            if (!file.isDirectory()) {
                return file.length();
            }
            long length = 0;
            for (File f : file.listFiles()) {
                length += getFileSize(f);
            }

            return length;
        }


        /**
         * Throws if the file can't be read or has no duration, and getView catches the failure.
         */
        public String getVideoDuration(Uri uri , File file) throws IOException
        {

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            long timeinmillisec;

            try
            {
                retriever.setDataSource( getApplicationContext(),  Uri.fromFile(file));

                String duration=retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                timeinmillisec = Long.parseLong( duration );
            }
            finally
            {
                // The retriever is released whether or not the read succeeded.
                retriever.release();
            }

            // Milliseconds are cut down to whole seconds, so 125,900 ms becomes 125 s and shows as
            // "0:02:05".
            return convertSecondsToHMmSs(timeinmillisec/1000);
        }


        public String convertSecondsToHMmSs(long seconds)
        {
            long s = seconds % 60;
            long m = (seconds / 60) % 60;
            // Hours are taken modulo 24. For example, 3725 s gives 1:02:05.
            long h = (seconds / (60 * 60)) % 24;

            return String.format("%d:%02d:%02d", h,m,s);
        }


        public double round(double value, int places)
        {
            // Scales by 10^places, rounds half up to a long and scales back. For example,
            // round(3.14159, 2) gives 314.159, then 314, then 3.14. Negative places are rejected.
            if (places < 0) throw new IllegalArgumentException();

            long factor = (long) Math.pow(10, places);
            value = value * factor;
            long tmp = Math.round(value);
            return (double) tmp / factor;

        }
    }



    public File[] getFileSortedByName()
    {
        File[] listFile = null ;

        try
        {
            listFile = mainDirectory.listFiles();
            // A null array, from a missing or unreadable folder, is returned as is. Zero or one
            // entries need no sort.
            if (listFile != null && listFile.length > 1)
            {

                Arrays.sort(listFile, new NameComparator());

            }
        }
        catch (NullPointerException e)
        {
            Log.e("Error ",  " in retrivig sorted by name");
        }

        return listFile;
    }

    public File[] getFileSortedByDate()
    {
        File[] listFile = null ;

        try
        {
            listFile = mainDirectory.listFiles();

            // A null listing makes Arrays.sort throw NullPointerException. The catch logs it and
            // null goes back to the caller.
            Arrays.sort(listFile, new DateComparator());

        }
        catch (NullPointerException e)
        {
            Log.e("Error in" ,  " retreiving video file ");
        }

        return listFile ;
    }

    class NameComparator implements Comparator<File>{
        public int compare(File f1, File f2) {
            // String.compareTo is case-sensitive, so uppercase sorts before lowercase and
            // "Zoo.mp4" comes before "apple.mp4".
            return f1.getName().compareTo(f2.getName());
        }
    }

    class DateComparator implements Comparator<File> {

        @Override
        public int compare(File object1, File object2) {

            // The later modification time sorts first, giving newest-first order, and equal times
            // compare as 0.
            if(object1.lastModified()>object2.lastModified()) {
                return -1;

            } else if(object1.lastModified()<object2.lastModified()) {
                return +1;

            } else {
                return 0;

            }

        }
    }

    /**
     * This function is used to get different operations
     */

    public void Get_User_Operation(String file_name , final int position )
    {
        // A file Uri holding the absolute path. share turns it back into a File and then into a
        // content Uri. file_name and this entry are the same name, as passed by the long-press
        // handler.
        final Uri uri=Uri.fromFile(new File(mainDirectory, video_list.get(position)));


        AlertDialog.Builder builder=new AlertDialog.Builder(this);

        builder.setMessage("Select your choice for this video?");

        // Each listener captures the name now, so a later relisting of video_list doesn't change
        // which file the dialog acts on.
        builder.setPositiveButton("Delete", new DeleteClickListener(file_name));

        builder.setNegativeButton("Rename" , new RenameClickListener(file_name));

        builder.setNeutralButton("Share" , new ShareClickListener(uri));

        AlertDialog alrtDlg = builder.create();

        alrtDlg.show();
    }


    private void share(Uri uri) {

        try {

            // Same authority as playback, so both go through the same provider.
            String authority = getBaseContext().getApplicationContext().getPackageName() + ".my.package.name.provider";
            Log.e("com.whatsapp_", "");



            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, authority, new File(uri.getPath())));
            // NEW_TASK is required because the chooser is started from the base context rather
            // than from the activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent shareIntent = Intent.createChooser(intent, "Share using...");
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getBaseContext().startActivity(shareIntent);

        } catch (Exception e) {

            // Any failure, such as getUriForFile rejecting the path, is only printed, and the user
            // sees nothing.
            e.printStackTrace();

        }

    }

    class ShareClickListener implements  DialogInterface.OnClickListener
    {

        Uri uri;

        public ShareClickListener(Uri uri)
        {
            this.uri = uri;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

            share(uri);

            dialog.dismiss();
        }

    }
    /**
     * Just for deleting video functionality
     * **/

    class DeleteClickListener implements  DialogInterface.OnClickListener
    {
        String file_name = "";

        public DeleteClickListener(String file_name)
        {
            this.file_name = file_name;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // Opens a Yes/No confirmation, and nothing is deleted until the user taps Yes.
            DeletingFile(file_name);
            dialog.dismiss();
        }
    }

    class RenameClickListener implements  DialogInterface.OnClickListener
    {
        String file_name = "";

        public RenameClickListener(String file_name)
        {
            this.file_name = file_name;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            Get_File_Name_To_Rename(file_name);
            dialog.dismiss();
        }
    }

    public void DeletingFile(String file_name)
    {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);

        builder.setMessage("Are you sure to delete this video?");

        builder.setPositiveButton("Yes", deleteClickListener(file_name));

        builder.setNegativeButton("No", new DismissClickListener());


        AlertDialog alrtDlg = builder.create();

        alrtDlg.show();
    }

    DialogInterface.OnClickListener deleteClickListener(final String file_name) {
        return new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Built from the folder and the bare name captured when the menu opened.
                File f = new File(mainDirectory+File.separator , file_name);

                if (f.exists())
                {
                    // Only a successful delete refreshes the list. A missing file or a failed
                    // delete leaves the rows as they are.
                    if(f.delete())
                    {
                        showtoast("video deleted successfully");

                        // Empties the shown rows at once, and the new task then lists the folder
                        // again and rebinds.
                        adapter.clear();

                        new ListingFilesFromPath().execute("", "");
                    }

                    else
                    {
                        showtoast("Error occured deleting video");
                    }
                }

                dialog.dismiss();
            }
        };
    }



    public void Get_File_Name_To_Rename(String old_file_name)
    {
        final EditText txtFileName = new EditText(this);

        // Prefilled with the current name, extension included.
        txtFileName.setText(""+old_file_name);

        new AlertDialog.Builder(this).setTitle("Are you sure to rename this video? ")
                .setView(txtFileName)
                .setPositiveButton("Rename", reNameClickListener(txtFileName, old_file_name))
                .setNegativeButton("Cancel", dismissDialogClickListener()).show();
    }



    DialogInterface.OnClickListener dismissDialogClickListener() {
        return new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
    }


    DialogInterface.OnClickListener reNameClickListener(final EditText txtFileName, final String old_file_name) {
        return new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                String new_file_name = txtFileName.getText().toString();

                // An empty entry is refused with a toast and touches no file.
                if(new_file_name.length() > 0)
                {
                    // ".mp4" is appended unless the name already ends in it, as the prefilled name does.
                    if(!new_file_name.toLowerCase().endsWith(".mp4"))
                    {
                        // For example, "clip" becomes "clip.mp4", while "Clip.MP4" is kept as
                        // typed.
                        new_file_name = new_file_name+ ".mp4";
                    }

                    File old_file = new File(mainDirectory+File.separator , old_file_name);

                    File new_file = new File(mainDirectory + File.separator , new_file_name);

                    if(old_file.exists())
                    {
                        // renameTo would replace another video that already has the new name.
                        if((new_file.equals(old_file) || !new_file.exists()) && old_file.renameTo(new_file))
                        {
                            showtoast("Video rename successfuly");
                        }
                        else
                        {
                            showtoast("Error occured renaming video");
                        }
                    }
                    else
                    {
                        showtoast("Sorry. this video is no more exists, Refresh video list");
                    }

                    // The list is rebuilt after every attempt, so a row whose file has vanished
                    // also drops out.
                    adapter.clear();

                    new ListingFilesFromPath().execute("", "");
                }
                else
                {
                    showtoast("Please enter proper name before to rename video");
                }
                dialog.dismiss();
            }
        };
    }


    public void showtoast(String msg)
    {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    public void onBackpressed()
    {
        finish();
    }

    public void go_back(View v)
    {
        // Takes a View so it can serve as a layout click handler, and just finishes the activity.
        finish();
    }

}
