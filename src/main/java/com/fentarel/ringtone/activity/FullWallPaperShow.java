/*
 * Shows the cached catalogue wallpapers in a large pager, kept in step with a thumbnail pager, and
 * lets the user download, share or set the current one as wallpaper. Each action button stores its
 * action name in pendingAction. Below Android 13 it also checks storage permissions. It then
 * either shows a loaded interstitial, when more than 40 s have passed since the last ad closed, or
 * calls performAction at once. Closing the ad then runs the stored action. performAction downloads
 * the current image and, once it completes, handles it by action. The item list is the shared
 * static RingtoneCatalog.cachedItems.
 */
package com.fentarel.ringtone.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.fentarel.ringtone.Model.RData;
import com.fentarel.ringtone.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Objects;

import app.ringtone.PermissionHelper;
import app.ringtone.ViewIds;
import app.ringtone.LayoutIds;
import app.ringtone.RingtoneCatalog;

import app.adapter.WallpaperPagerAdapter;

import util.AdManager;
import util.AppPrefs;
import util.PathHelper;
import util.ZoomOutPageTransformer;

import dimen.DimenIds;

import downloader.Downloader;
import downloader.DownloaderConfig;
import downloader.DownloadError;
import downloader.OnCancelListener;
import downloader.OnDownloadListener;
import downloader.OnPauseListener;
import downloader.OnProgressListener;
import downloader.OnStartOrResumeListener;
import downloader.Progress;

public class FullWallPaperShow extends AppCompatActivity {

    // UI References
    private ViewPager mainPager;
    /**
     * Thumbnail strip that both pager callbacks in setupPagers keep on the same index as
     * mainPager.
     */
    private ViewPager thumbPager;
    /**
     * Stays null when the "FAB_GOOGLE_AD" preference is true, because loadAd is then never called;
     * every caller checks for null before using it.
     */
    AdManager interstitialAd;
    ProgressDialog progressDialog;
    int imageId;
    /**
     * Raw list whose elements are cast to RData on read; onCreate replaces this empty list with
     * the shared cached list.
     */
    ArrayList items = new ArrayList();
    MyApplication app;
    /**
     * Incremented on each page selection and reset on the fifth, so it cycles through 1, 2, 3, 4,
     * 0.
     */
    int pageChangeCount;
    Toolbar toolbar;
    /**
     * Read from the "POSITION" and "POS" intent extras, defaulting to 0.
     */
    int position, pos;
    ImageView downloadButton, shareButton, wallpaperButton;
    /**
     * Static, and filled only by getPermissions below API 33.
     */
    static String[] permissions;


    /**
     * The action to run after the interstitial closes: "download", "share", "setWallpaper" or
     * empty, which runs none. Each button sets it before any ad is shown.
     */
    String pendingAction="";
    /**
     * Created in onCreate; onRequestPermissionsResult forwards results to it.
     */
    private PermissionHelper permissionHelper;


    /**
     * Must run before setupPagers and before the button listeners are attached, since both use
     * these fields. Turning off child clipping and adding a page margin leaves neighbouring pages
     * visible. An offscreen limit of 3 keeps three pages alive on each side for the zoom-out
     * transformer.
     */
    private void initViews() {
        mainPager = (ViewPager) findViewById(ViewIds.wallpaperPager);
        thumbPager = (ViewPager) findViewById(ViewIds.thumbnailPager);
        downloadButton= findViewById(ViewIds.downloadButton);
        shareButton = findViewById(ViewIds.shareButton);
        wallpaperButton = findViewById(ViewIds.wallpaperButton);
        toolbar = findViewById(ViewIds.toolbar);
        mainPager.setClipChildren(false);
        int pageMargin = getResources().getDimensionPixelOffset(DimenIds.pageMargin);
        mainPager.setPageMargin(pageMargin);
        mainPager.setOffscreenPageLimit(3);
        mainPager.setPageTransformer(false,new ZoomOutPageTransformer(this) );
    }

    /**
     * On API 33 and above nothing is assigned, so the method returns whatever the static already
     * holds, which is null on a fresh process. The button handlers call it only below API 33.
     */
    public static String[] getPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
        }
        return permissions;
    }

    /**
     * Linear search by id. It returns 0 when nothing matches or the list is empty, so an unknown
     * id opens the first wallpaper.
     */
    private int findIndexById(int id) {
        for (int i = 0; i < items.size(); i++) {
            if (((RData) items.get(i)).getId().equals(id))
                return i;
        }

        return 0;
    }
    /**
     * From N on, it builds a content URI through FileProvider with the authority
     * "<package>.provider", which must match the provider the app declares. Earlier versions get a
     * plain file URI.
     */
    private static Uri toUri(Context context, String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".provider",
                    new File(path));
        } else {
            return Uri.fromFile(new File(path));
        }
    }

    /**
     * Builds a fresh AdManager and starts loading. When an ad closes, the close time is stored
     * under "LAST_AD_LOAD_TIME" for the 40 s gap, and loadAd is called again so the next ad is
     * ready. The stored action then runs.
     */
    private void loadAd() {
        interstitialAd =new AdManager(this, this, new AdManager.AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(String errorMessage) {

            }

            @Override
            public void onAdClosed() {
                AppPrefs.putLong("LAST_AD_LOAD_TIME", System.currentTimeMillis(), FullWallPaperShow.this);
                loadAd();
                // An empty pendingAction, set by Up navigation, means closing the ad runs nothing.
                if (!pendingAction.isEmpty()) {
                    performAction(pendingAction);
                }

            }
        });
        interstitialAd.load();
    }

    /**
     * Both adapters wrap the same items list, so an index means the same wallpaper in both pagers.
     */
    private void setupPagers() {
        WallpaperPagerAdapter mainPagerAdapter = new WallpaperPagerAdapter(this, items, 1);
        mainPager.setAdapter(mainPagerAdapter);

        WallpaperPagerAdapter thumbPagerAdapter = new WallpaperPagerAdapter(this, items, 2);
        thumbPager.setAdapter(thumbPagerAdapter);
        mainPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires many times during a drag, so the thumbnail follows live.
                // The options menu is also rebuilt on each call.
                thumbPager.setCurrentItem(mainPager.getCurrentItem());


                invalidateOptionsMenu();
            }

            @Override
            public void onPageSelected(int position) {
                pageChangeCount = pageChangeCount + 1;
                if (pageChangeCount == 5) {
                    pageChangeCount = 0;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Once the scroll comes to rest, the thumbnail is set again so it ends on the page
                // the main pager settled on.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    thumbPager.setCurrentItem(mainPager.getCurrentItem());
                }
            }
        });
    }
    /**
     * Runs only for the page root with a non-null tag. It opens FullScreenActivity for the current
     * main-pager item, using a shared-element animation.
     */
    public void clickEvent(View view) {

        if (view.getId()==ViewIds.pageRoot){
            Object tag = view.getTag();
            if (tag==null)return;

            RData wallpaper =(RData) items.get(mainPager.getCurrentItem());
            Integer.parseInt(tag.toString());

            //// ANIMATION
            Intent intent  = new Intent(this, FullScreenActivity.class);
            intent.putExtra("URL",wallpaper.getImage());

            // The page's fullImage view is the shared element; its name "image" matches the
            // transition name set in FullScreenActivity.
            View imageView = view.findViewById(ViewIds.fullImage);

            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, imageView, "image");


            ContextCompat.startActivity(this, intent, options.toBundle());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityFullWallpaper);
        app = (MyApplication) getApplicationContext();
        this.permissionHelper = new PermissionHelper(this);

        // Initialize downloader library
        Downloader.initialize(this);

        DownloaderConfig config = DownloaderConfig.newBuilder().setDatabaseEnabled(true).build();
        Downloader.initialize(getApplicationContext(), config);

        // The database stays enabled; read and connect timeouts of 30000 ms, i.e. 30 s each.
        DownloaderConfig timeoutConfig = DownloaderConfig.newBuilder()
                .setDatabaseEnabled(true)
                .setReadTimeout(30000)
                .setConnectTimeout(30000)
                .build();
        Downloader.initialize(getApplicationContext(), timeoutConfig);

        Window window = getWindow();
        // A translucent, transparent status bar lets the wallpaper draw beneath it.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.TRANSPARENT);
        position = getIntent().getIntExtra("POSITION", 0);
        pos = getIntent().getIntExtra("POS", 0);

        // The field now points at the shared cached list itself, and the pagers and findIndexById
        // read it from here.
        items = RingtoneCatalog.cachedItems;
        imageId = getIntent().getIntExtra("IMAGEID", 0);


        initViews();

        setupPagers();


        // Both pagers open on the item whose id matches the "IMAGEID" extra, or on the first item
        // when none matches.
        mainPager.setCurrentItem(findIndexById(imageId));
        thumbPager.setCurrentItem(findIndexById(imageId));
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        invalidateOptionsMenu();



        // The download, share and set-wallpaper handlers differ only in the action name they
        // store.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The action is stored first so that the ad-close path can read it later.
                pendingAction = "download";

                // Below API 33 storage permission is needed. Without it, this handler only
                // requests the permissions and does not run the action.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    if (!permissionHelper.hasPermissions(getPermissions())) {
                        permissionHelper.requestPermissions(getPermissions());
                    } else {
                        // 40000 ms is 40 s since the last ad closed. With the default of 0, the
                        // first click always passes. Example: an ad closed 30 s ago gives 30000,
                        // which is not above 40000, so the action runs with no ad.
                        if (System.currentTimeMillis() - AppPrefs.getLong("LAST_AD_LOAD_TIME", 0, FullWallPaperShow.this) > 40000) {
                            if (interstitialAd!=null){
                                if(interstitialAd.isLoaded()){
                                    // Only the ad is shown here; the action runs later from
                                    // onAdClosed.
                                    interstitialAd.show();
                                }else{
                                    performAction(pendingAction);
                                }
                            }else {
                                performAction(pendingAction);
                            }
                        }else {
                            performAction(pendingAction);
                        }


                    }
                }else {
                    if (System.currentTimeMillis() - AppPrefs.getLong("LAST_AD_LOAD_TIME", 0, FullWallPaperShow.this) > 40000) {
                        if (interstitialAd!=null){
                            if(interstitialAd.isLoaded()){
                                interstitialAd.show();
                            }else{
                                performAction(pendingAction);
                            }
                        }else {
                            performAction(pendingAction);
                        }
                    }else {
                        performAction(pendingAction);
                    }
                }







            }
        });
        // Same flow as the download button, storing "share".
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                pendingAction = "share";
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    if (!permissionHelper.hasPermissions(getPermissions())) {
                        permissionHelper.requestPermissions(getPermissions());
                    } else {
                        if (System.currentTimeMillis() - AppPrefs.getLong("LAST_AD_LOAD_TIME", 0, FullWallPaperShow.this) > 40000) {
                            if (interstitialAd!=null){
                                if(interstitialAd.isLoaded()){
                                    interstitialAd.show();
                                }else{
                                    performAction(pendingAction);
                                }
                            }else {
                                performAction(pendingAction);
                            }
                        }else {
                            performAction(pendingAction);
                        }
                    }
                }else {
                    if (System.currentTimeMillis() - AppPrefs.getLong("LAST_AD_LOAD_TIME", 0, FullWallPaperShow.this) > 40000) {
                        if (interstitialAd!=null){
                            if(interstitialAd.isLoaded()){
                                interstitialAd.show();
                            }else{
                                performAction(pendingAction);
                            }
                        }else {
                            performAction(pendingAction);
                        }
                    }else {
                        performAction(pendingAction);
                    }
                }

            }
        });

        // Same flow again, storing "setWallpaper".
        wallpaperButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                pendingAction="setWallpaper";

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    if (!permissionHelper.hasPermissions(getPermissions())) {
                        permissionHelper.requestPermissions(getPermissions());
                    } else {
                        if (System.currentTimeMillis() - AppPrefs.getLong("LAST_AD_LOAD_TIME", 0, FullWallPaperShow.this) > 40000) {
                            if (interstitialAd!=null){
                                if(interstitialAd.isLoaded()){
                                    interstitialAd.show();
                                }else{
                                    performAction(pendingAction);
                                }
                            }else {
                                performAction(pendingAction);
                            }
                        }else {
                            performAction(pendingAction);
                        }
                    }
                }else {
                    if (System.currentTimeMillis() - AppPrefs.getLong("LAST_AD_LOAD_TIME", 0, FullWallPaperShow.this) > 40000) {
                        if (interstitialAd!=null){
                            if(interstitialAd.isLoaded()){
                                interstitialAd.show();
                            }else{
                                performAction(pendingAction);
                            }
                        }else {
                            performAction(pendingAction);
                        }
                    }else {
                        performAction(pendingAction);
                    }
                }









            }
        });
        // Ads load only while "FAB_GOOGLE_AD" is false, and false is the default.
        if(!AppPrefs.getBoolean("FAB_GOOGLE_AD", false, this)){
            loadAd();
        }
    }

    /**
     * Up clears pendingAction so that an ad shown here runs no action when closed. It leaves
     * through onBackPressed and may then show an ad if the 40 s gap has passed.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            pendingAction = "";
            onBackPressed();

            if (System.currentTimeMillis() - AppPrefs.getLong("LAST_AD_LOAD_TIME", 0, this) > 40000) {
                if(interstitialAd!=null){
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Applies the same 40 s and loaded-ad gate as the buttons to whatever pendingAction holds,
     * with no permission check.
     */
    public void showAdOrProceed() {




        if (System.currentTimeMillis() - AppPrefs.getLong("LAST_AD_LOAD_TIME", 0, this) > 40000) {
            if (interstitialAd!=null){
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    performAction(pendingAction);
                }
            }else{
                performAction(pendingAction);
            }
        }else{
            performAction(pendingAction);
        }
    }

    /**
     * On Q and above, it inserts a MediaStore row under Pictures named fileNameToSave + ".jpg" and
     * writes through the resolver; requireNonNull throws if the insert returns null. On older
     * versions it writes straight into the public Pictures directory and returns the URI from
     * toUri. The bitmap is encoded as JPEG at quality 100, and the stream is closed in finally
     * even if compress throws.
     */
    public Uri saveBitmap(Context context, Bitmap bitmap, String fileNameToSave) throws IOException {
        Uri uri = null;
        OutputStream outputStream;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final ContentResolver resolver = context.getContentResolver();
            final ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileNameToSave + ".jpg");
            String imageType = "image/" + "jpeg";
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, imageType);
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            final Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            uri = resolver.insert(contentUri, contentValues);
            Objects.requireNonNull(uri);
            outputStream = resolver.openOutputStream(uri);
        } else {
            String picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
            File imageFile = new File(picturesDir, fileNameToSave + ".jpg");
            outputStream = new FileOutputStream(imageFile);
            uri = toUri(context, imageFile.getAbsolutePath());
        }
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } finally {
            outputStream.close();
        }
        return uri;
    }
    /**
     * Set by performAction and read again in the download callback to rebuild the file path.
     */
    private String savePath;
    /**
     * Shows a non-cancellable spinner, then downloads the current item's image to savePath as
     * "<title>.jpg". On completion it dismisses the spinner and branches on the action; on error
     * it only dismisses the spinner.
     */
    public void performAction(final String action) {
         progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();


        final RData wallpaper=(RData) items.get(mainPager.getCurrentItem());
        savePath = PathHelper.getSavePath(this);
        Downloader.download(wallpaper.getImage(), savePath, wallpaper.getTitle() + ".jpg")
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
            @Override
            public void onStartOrResume() {


            }
        })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {


                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {


                    }
                })
                .start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {


                // The completion callback dismisses the dialog that this call created, and onError
                // does the same.
                progressDialog.dismiss();

                final RData wallpaper=(RData) items.get(mainPager.getCurrentItem());
                // The path is rebuilt the same way as the download's target: savePath, then the
                // title with ".jpg".
                File imgFile = new  File(savePath + "/" + wallpaper.getTitle() + ".jpg");
                // decodeFile returns null when the file cannot be decoded; only the download
                // branch uses the bitmap.
                Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

                if (action.equals("setWallpaper")) {
                    if (imgFile.exists()) {
                        try {
                            // ACTION_ATTACH_DATA with a chooser lets the user pick which app
                            // applies the image, for example as wallpaper.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            // From N on, receivers get a FileProvider content URI.
                            // FLAG_GRANT_READ_URI_PERMISSION lets them open it.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Uri photoURI = FileProvider.getUriForFile(FullWallPaperShow.this, getApplicationContext().getPackageName() + ".provider",
                                        imgFile);
                                intent.setDataAndType(photoURI, "image/*");
                            } else {
                                intent.setDataAndType(Uri.parse("file://" + imgFile.getAbsolutePath()), "image/*");
                            }

                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(Intent.createChooser(intent, "Set as:"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else if (action.equals("download")) {


                    Toast.makeText(FullWallPaperShow.this, "Download Complete", Toast.LENGTH_SHORT).show();

                    try {
                        // The file is already in savePath; this re-encodes it as a second JPEG
                        // copy in the public Pictures collection.
                        saveBitmap(FullWallPaperShow.this, bitmap, wallpaper.getTitle());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }



                } else if (action.equals("share")) {
                    try {

                        // The share intent carries the image as EXTRA_STREAM, using the same URI
                        // choice by API level as the wallpaper branch.
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Uri photoURI = FileProvider.getUriForFile(FullWallPaperShow.this, getApplicationContext().getPackageName() + ".provider",
                                    imgFile);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                        } else {
                            shareIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("file://" + imgFile.getAbsolutePath()));
                        }

                        shareIntent.setType("image/jpeg");
                        startActivity(Intent.createChooser(shareIntent, "Share"));
                    } catch (Exception ex) {

                    }
                }

                // Tell the media scanner about the new file so that it is immediately available to the user.
                MediaScannerConnection.scanFile(FullWallPaperShow.this, new String[]{imgFile.getAbsolutePath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });

            }

            @Override
            public void onError(DownloadError error) {



                // Errors only close the dialog; the user gets no message.
                progressDialog.dismiss();

            }
        });
    }






}
