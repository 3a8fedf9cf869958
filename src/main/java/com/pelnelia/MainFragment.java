/*
 * Shows the user's saved design images in a grid, gated on the write-storage permission from API
 * 23 up. onCreateView and onResume run the same check. Without the permission, a message and a
 * grant button appear, and the button hands the request to MainActivity.checkStoragePermission.
 * With it, or on older APIs, loadDesigns lists the design folder newest first into parallel arrays
 * and binds paths and names to a LogoGridAdapter2. The load-more button opens another app if it is
 * installed and otherwise opens its store page after a network check. The static paging and
 * selection fields are shared across instances and reset on each load.
 */
package com.pelnelia;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import info.hoang8f.widget.FButton;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

public class MainFragment extends android.support.v4.app.Fragment {

    View rootView;
    /**
     * filePaths, fileNames, fileDates and fileSizes are parallel arrays filled by loadDesigns,
     * where index 0 is the most recently modified file.
     */
    String[] filePaths;
    String[] fileNames;
    String[] fileDates;
    String[] fileSizes;
    GridView designGrid;
    LogoGridAdapter2 designAdapter;
    TextView emptyMessageView;
    Button grantPermissionButton;
    /**
     * True only when the external storage state equals MEDIA_MOUNTED; it picks the external or the
     * app-private base folder in loadDesigns.
     */
    Boolean sdCardAvailable;
    android.support.v4.app.Fragment fragment = this;
    int flag = 0;
    public Integer tagCount = 0;
    public Integer tagOffset = 0;
    Integer startIndex = 1;
    ConnectionAlert connectionDetector = new ConnectionAlert(getActivity());
    Integer maxItems = 6;
    /**
     * These statics outlive the fragment instance and are shared by every copy of it; loadDesigns
     * puts several back to their start values.
     */
    static int sortMode = 0;
    static int loadState = 0;
    static int selectedIndex = 0;
    static int offset = 0;
    static int pageSize = 0;
    static Integer currentPage = 1;
    public static int downloadCount = 0;

    FButton loadMoreButton;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views must be found before the permission check below, because loadDesigns binds its
        // adapter to designGrid.
        rootView = inflater.inflate(R.layout.fragment_my_designs, container, false);
        loadMoreButton = (FButton) rootView.findViewById(R.id.loadMoreBtn);
        loadMoreButton.setOnClickListener(addClickListener);
        designGrid = (GridView) rootView.findViewById(R.id.gridviewMyDesign);
        emptyMessageView = (TextView) rootView.findViewById(R.id.myDesgintextview);
        grantPermissionButton = (Button) rootView.findViewById(R.id.grantPermission);
        grantPermissionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).checkStoragePermission();
            }
        });

        sdCardAvailable = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);

        if (sdCardAvailable.equals(true)) {
            System.out.println("SDCARD IS AVAILABLE: " + sdCardAvailable);
        } else if (sdCardAvailable.equals(false)) {
            System.out.println("SDCARD IS NOT AVAILABLE: " + sdCardAvailable);
        }


        // Runtime permissions exist only from API 23; below that, the permission is granted at
        // install, so the designs are listed directly.
        if (Build.VERSION.SDK_INT >= 23) {

            if (!(android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED)) {
                emptyMessageView.setVisibility(View.VISIBLE);
                grantPermissionButton.setVisibility(View.VISIBLE);
                designGrid.setVisibility(View.GONE);
            } else {
                emptyMessageView.setVisibility(View.GONE);
                grantPermissionButton.setVisibility(View.GONE);
                designGrid.setVisibility(View.VISIBLE);
                loadDesigns();
            }
        } else {
            emptyMessageView.setVisibility(View.GONE);
            grantPermissionButton.setVisibility(View.GONE);
            designGrid.setVisibility(View.VISIBLE);
            loadDesigns();
        }
        return rootView;
    }


    /**
     * If the package is installed, MainActivity is restarted with CLEAR_TOP and a LOGOUT extra,
     * the current activity is finished, and then that package's launch intent is started.
     */
    View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isPackageInstalled("com.logocreator")) {
                Intent intent = new Intent(getActivity(),
                        MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("LOGOUT", true);
                startActivity(intent);
                getActivity().finish();
                Intent i = getActivity().getPackageManager().getLaunchIntentForPackage("com.logocreator");
                startActivity(i);
            } else {
                // Without a network, a dialog is shown instead of opening the store page.
                if (connectionDetector.isNetworkAvailable(getActivity())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.logocreator"));
                    startActivity(intent);
                } else {
                    connectionDetector
                            .showAlertDialog(getActivity(), "No Internet Connection",
                                    "This app needs internet connection, please connect and try again");
                }
            }
        }
    };

    /**
     * Resets the shared paging, sort and selection state, then rebuilds the grid from the files on
     * disk; it does nothing to the grid when the folder cannot be listed.
     */
    public void loadDesigns() {
        currentPage = 1;
        sortMode = 0;
        downloadCount = 0;
        selectedIndex = 0;
        loadState = 0;
        String path = "";

        System.out.println("DOWNLOAD INTERNAL CARD mSDcheck: " + sdCardAvailable);
        if (sdCardAvailable.equals(true)) {
            // From KITKAT up, a Pictures subfolder is used; on API 21 with storage mounted this
            // gives <external root>/Pictures/flc - free logo creator/.
            path = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) ? Environment.getExternalStorageDirectory().toString() + "/Pictures/flc - free logo creator/" : Environment.getExternalStorageDirectory().toString() + "/flc - free logo creator/";
        } else if (sdCardAvailable.equals(false)) {
            path = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) ? getActivity().getFilesDir().toString() + "/Pictures/flc - free logo creator/" : getActivity().getFilesDir().toString() + "/flc - free logo creator/";
        }

        File directory = new File(path);
        // listFiles returns null when the folder is missing or cannot be read, and the null check
        // below then skips all grid work, so the previous adapter stays in place.
        File[] files = directory.listFiles();
        System.out.println("DOWNLOAD INTERNAL CARD: " + directory.listFiles());
        if (directory.listFiles() != null) {
            // The sort is ascending by modification time, and the loop below walks backward; files
            // modified at 100, 300 and 200 sort to 100, 200, 300 and are stored as 300, 200, 100.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    return Long.compare(f1.lastModified(), f2.lastModified());
                }
            });
            filePaths = new String[files.length];
            fileNames = new String[files.length];
            fileDates = new String[files.length];
            fileSizes = new String[files.length];
            System.out.println("file.length: " + files.length);
            Integer index = 0;
            for (int i = files.length - 1; i > -1; i--) {
                Log.d("Files", "FileName:" + files[i].getName());
                Log.d("Files", "Download On:" + new Date(files[i].lastModified()));
                Log.d("Files", "Size:" + files[i].length() / 1000 + "(KB)(approx)");
                filePaths[index] = files[i].getAbsolutePath();
                fileNames[index] = files[i].getName();
                Log.d("Files PATH", "FilePath:" + files[i].getAbsolutePath());

                // Date.toString gives a "EEE MMM dd HH:mm:ss zzz yyyy" form; cutting at " GMT"
                // drops the zone and year when the zone name starts with GMT, and otherwise the
                // full string is kept.
                String dateFile = new Date(files[i].lastModified()) + "";

                int gmtIndex = dateFile.indexOf(" GMT");
                if (gmtIndex > -1) {
                    dateFile = dateFile.substring(0, gmtIndex);
                }
                fileDates[index] = dateFile;
                // Integer division by 1000 truncates: 2,500 bytes gives "2", and a file under
                // 1,000 bytes gives "0".
                fileSizes[index] = files[i].length() / 1000 + "";
                System.out.println("FileModifiedString" + "[" + index + "]" + " : " + fileDates[index]);
                index++;
            }
            // Display.getWidth and getHeight return pixels; for a 1920 px tall screen with a 112
            // px toolbar, the height passed on is 1920 - 112 - 70 = 1738.
            Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int screenWidth = display.getWidth();
            Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
            int screenHeight = display.getHeight() - toolbar.getHeight() - 70;
            designAdapter = new LogoGridAdapter2(fragment, getActivity(), filePaths, fileNames, screenWidth, screenHeight);
            designGrid.setAdapter(designAdapter);
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and the
     * catch maps that to false.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getActivity().getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("My Designs");
    }

    @Override
    public void onStop() {
        super.onStop();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the third drawer item (index 2) as checked, through the static
        // MainActivity.navigationView.
        MainActivity.navigationView.getMenu().getItem(2).setChecked(true);
        // Repeats the onCreateView check, so a permission granted while the fragment was paused
        // shows the grid on return, and the grid is rebuilt from disk on every resume.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!(android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED)) {
                emptyMessageView.setVisibility(View.VISIBLE);
                grantPermissionButton.setVisibility(View.VISIBLE);
                designGrid.setVisibility(View.GONE);
            } else {
                emptyMessageView.setVisibility(View.GONE);
                grantPermissionButton.setVisibility(View.GONE);
                designGrid.setVisibility(View.VISIBLE);
                loadDesigns();
            }
        } else {
            emptyMessageView.setVisibility(View.GONE);
            grantPermissionButton.setVisibility(View.GONE);
            designGrid.setVisibility(View.VISIBLE);
            loadDesigns();
        }
    }
}
