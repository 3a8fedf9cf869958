/*
 * Shows bundled logo SVGs in a paged grid, 12 per page, with next and previous buttons, a
 * load-more footer and a payment dialog. onCreateView resets the static paging state, builds the
 * views, blocks touches and calls loadLogos; loadLogos parses the JSON asset into parallel name
 * and path arrays, works out the page count and shows the first page. Each page change copies one
 * slice into pagePaths and pageNames, and updateGrid then builds a fresh GalleryAdapter over that
 * slice. The paging fields pageOffset, pageStart and pageEnd are static, so every instance shares
 * them. The payment buttons check connectivity and validate the name and email before starting the
 * matching payment activity.
 */
package com.pelnelia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import in.srain.cube.views.GridViewWithHeaderAndFooter;
import info.hoang8f.widget.FButton;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryFragment extends android.support.v4.app.Fragment {


   /**
    * onResume clears this flag and swaps the main frame to MainFragment, so the switch happens
    * once.
    */
   public static boolean pendingMainFrame = false;
   /**
    * Index into logoPaths just past the last item shown by forward paging; onCreateView resets it
    * because, being static, it outlives the fragment.
    */
   public static int pageOffset = 0;
   /**
    * Exclusive end of the range copied by showPreviousPage; the previous-page listener sets it.
    */
   static int pageEnd = 0;
   /**
    * Inclusive start of that same range.
    */
   static int pageStart = 0;
   public static Integer pageCountCache = null;
   /**
    * Passed to every GalleryAdapter that updateGrid builds.
    */
   public static String companyName = "";
    View bottomBar;
   TextView pagingText;
   Button nextButton, previousButton;
   /**
    * Slice for the page on screen; updateGrid hands it to the adapter.
    */
   String[] pagePaths, pageNames;
   /**
    * Page count, computed in loadLogos; it is always a whole number and is compared with
    * currentPage to find the last page.
    */
   double pageTotal;
   RelativeLayout dimBackground;
   CircularProgressView loadingSpinner;
   GridViewWithHeaderAndFooter gridView;
   View rootView,loadMoreView;
   Dialog paymentDialog;
   JSONArray logosJson;

    RelativeLayout dialogRootLayout;
   Button inAppButton ,payPalButton;
   String firebaseDbName = "firebase_db";
   android.support.v4.app.Fragment fragment = this;

   String userName = "";
   String userEmail = "";
   Context context = getActivity();
   Activity activity = getActivity();
   String[] user_id = null;
   String[] logo_id = null;
   String[] cachedNames = null;
   String[] cachedPaths = null;
   String storageTag = "Storage Tag";
   /**
    * Makes updateGrid add the footer view to the grid only once per instance.
    */
   Boolean firstLoad = true;
   /**
    * One-based number of the page on screen.
    */
   Integer currentPage = 1;


    com.svg.parser.SVG unusedHelper = null;


    /**
     * Items per page; all the paging arithmetic depends on it.
     */
    Integer pageSize = 12;
    int logoCount;
    Boolean isPaid;
    Boolean isFree = false;
   EditText userNameField,emailField;
   ColorPreferences paymentManager;
   ConnectionAlert connectionAlert = new ConnectionAlert(getActivity());
    private com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig;
    /**
     * The load-more footer is shown only when the total logo count is below this value.
     */
    int maxLogos = 100;


   /**
    * If parsing throws a JSONException, the trace is printed and no page is shown.
    */
   public void loadLogos() {

       try {
           logosJson = new JSONArray(readLogosJson());
           logoCount = logosJson.length();
           logoNames = new String[logoCount];
           logoPaths = new String[logoCount];
           for (int idx = 0 ; idx < logoCount ; ++idx) {
                JSONObject logo = logosJson.getJSONObject(idx);
               logoNames[idx] = logo.getString("file_name");
               // Paths are built from each entry's file_name, so logoNames and logoPaths stay
               // index-aligned.
               logoPaths[idx] = "logos/svg/" + logoNames[idx] + ".svg";
               System.out.println("testing gridData: " + logoNames[idx] + "  " + logoPaths[idx]);
           }
           logoCount = logoNames.length;
           // Adds one page for any remainder. With 25 logos, 25 % 12 is 1, so pageTotal is 25 / 12
           // + 1 = 3; with 24 logos it is 2.
           int offset = logoCount % pageSize == 0 ? 0 : 1;
           pageTotal = (logoCount / pageSize)+offset;
           showNextPage();

           pagingText.setText(currentPage.toString()+ " / "+ ((int)pageTotal));
           System.out.println("curr and file_name.length: "+currentPage+"  "+logoCount);

       } catch (JSONException e) {
           e.printStackTrace();
       }
   }

    /**
     * The buffer is sized from available() and filled with a single read call, then decoded as
     * UTF-8; an IOException returns null.
     */
    public String readLogosJson()
    {
        String json = null;
        try {
            AssetManager assetManager = getActivity().getAssets();
            InputStream is = assetManager.open("JSONLogos.json");

            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            json = new String(buffer, "UTF-8");
            System.out.println("json in studio: " + json);
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Inflate the layout for this fragment
      rootView = inflater.inflate(R.layout.fragment_gallery, container, false);

      // These are static, so without this reset a new gallery would start from the previous
      // instance's offset and page.
      pageEnd = 0;
      pageStart = 0;
      pageOffset = 0;
      currentPage = 1;
      System.out.println("companyName in gallery: " + companyName);


      dimBackground = (RelativeLayout)rootView.findViewById(R.id.dimBg);

       // Inflated on its own here; updateGrid later adds it to the grid as a footer.
       loadMoreView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.load_more_btn,null);
       FButton loadMoreBtn = (FButton)loadMoreView.findViewById(R.id.loadMoreBtn);
       loadMoreBtn.setOnClickListener(upgradeListener);

       final TextView upgradeTxtView = ((TextView)loadMoreView.findViewById(R.id.upgradeText));
       remoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
       com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings configSettings = new com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder()
               .setDeveloperModeEnabled(false)
               .build();
       remoteConfig.setConfigSettings(configSettings);

       // Developer mode was disabled just above, so this evaluates to 21600 seconds.
       final long cacheExpiration = remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled() ? 0 : 21600; // 6 hour in seconds.


       remoteConfig.fetch(cacheExpiration).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Void>() {
           @Override
           public void onComplete(com.google.android.gms.tasks.Task<Void> task) {
               // Values are activated only on success, but the text is set either way, from
               // whatever values are already active.
               if (task.isSuccessful()) {
                   remoteConfig.activateFetched();
               }
               upgradeTxtView.setText(remoteConfig.getString("upgrade_text"));
               System.out.println("InApp RemoteConfigURL: " + upgradeTxtView.getText().toString());
           }
       });

      dimBackground.setVisibility(View.GONE);
      getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
      loadingSpinner = (CircularProgressView)rootView.findViewById(R.id.loading_spinner);

      gridView = (GridViewWithHeaderAndFooter)rootView.findViewById(R.id.gridView);
      final TextView companyNameText = (TextView)rootView.findViewById(R.id.companyName);

      nextButton = (Button)rootView.findViewById(R.id.imageButton3);
      previousButton = (Button)rootView.findViewById(R.id.imageButton4);
      pagingText = (TextView)rootView.findViewById(R.id.pagingTxt);
      bottomBar = rootView.findViewById(R.id.bottombar);
      nextButton.setOnClickListener(nextPageListener);
      previousButton.setOnClickListener(previousPageListener);

      paymentManager = new ColorPreferences(getActivity().getApplicationContext());
       paymentDialog=new Dialog(super.getActivity(),android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
       // Calling setContentview before doing findelemnt view by id
       Window window = paymentDialog.getWindow();
       WindowManager.LayoutParams wlp = window.getAttributes();
       // Clears the window dim so the dialog draws without darkening what lies behind it.
       wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
       window.setAttributes(wlp);
       paymentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
       paymentDialog.setContentView(R.layout.payment_dialog);

       inAppButton = (Button)paymentDialog.findViewById(R.id.inappBTN);
       payPalButton = (Button)paymentDialog.findViewById(R.id.paypalBTN);
        userNameField = (EditText)paymentDialog.findViewById(R.id.userName);
        emailField = (EditText)paymentDialog.findViewById(R.id.emailAddr);

        dialogRootLayout = (RelativeLayout)paymentDialog.findViewById(R.id.rootLayout);
        // Tapping the dialog background dismisses the soft keyboard.
        dialogRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
            }
        });

       inAppButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               hideKeyboard(view);

               ConnectivityManager cm = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
               NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
               // A null active network counts as offline.
               Boolean isInternetPresent = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
               if(isInternetPresent) {
                   userNameField.setError(null);
                   emailField.setError(null);
                   userName = userNameField.getText().toString();
                   userEmail = emailField.getText().toString();
                   // Checks stop at the first failure, so only one field shows an error at a time.
                   // isValidName needs more than 2 characters: "Al" fails, "Ann" passes.
                   if(!isValidName(userName,2)){
                       userNameField.setError("Enter your name");
                   }else if(!isValidEmail(userEmail)){
                       emailField.setError("Enter valid email");
                   }else{
                       // The "activity" extra tells the started screen that it was opened from the
                       // gallery.
                       Intent inappIntent = new Intent(getActivity(),InappActivity.class);
                       inappIntent.putExtra("userName",userName);
                       inappIntent.putExtra("email",userEmail);
                       inappIntent.putExtra("activity","gallery");
                       startActivity(inappIntent);
                   }
               }else{
                   // Casts the host to MainActivity to reach its coordinatorLayout, so this
                   // fragment must live in that activity.
                   Snackbar snackbar = Snackbar.make(((MainActivity)getActivity()).coordinatorLayout, "Error! No Internet Connection Detected!", Snackbar.LENGTH_LONG);
                   View snackView = snackbar.getView();
                   TextView textView = (TextView) snackView.findViewById(R.id.snackbar_text);
                   textView.setTextColor(getResources().getColor(R.color.green));
                   snackbar.show();
               }

           }
       });
       // Same checks as the in-app button; only the started activity differs.
       payPalButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {

               hideKeyboard(view);
               ConnectivityManager cm = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
               NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
               Boolean isInternetPresent = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
               if(isInternetPresent) {
                   userNameField.setError(null);
                   emailField.setError(null);
                   userName = userNameField.getText().toString();
                   userEmail = emailField.getText().toString();
                   if(!isValidName(userName,2)){
                       userNameField.setError("Enter your name");
                   }else if(!isValidEmail(userEmail)){
                       emailField.setError("Enter valid email");
                   }else{
                       Intent ppIntent = new Intent(getActivity(),myPayPalPayment.class);
                       ppIntent.putExtra("userName",userName);
                       ppIntent.putExtra("email",userEmail);
                       ppIntent.putExtra("activity","gallery");
                       startActivity(ppIntent);
                   }
               }else{
                   Snackbar snackbar = Snackbar.make(((MainActivity)getActivity()).coordinatorLayout, "Error! No Internet Connection Detected!", Snackbar.LENGTH_LONG);
                   View snackView = snackbar.getView();
                   TextView textView = (TextView) snackView.findViewById(R.id.snackbar_text);
                   textView.setTextColor(getResources().getColor(R.color.green));
                   snackbar.show();
               }

           }
       });

       // Touches stay blocked and the spinner shows until showNextPage, reached through loadLogos,
       // lifts both at its end.
       getActivity().getWindow().setFlags(
               WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
               WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

       loadingSpinner.setVisibility(View.VISIBLE);
       dimBackground.setVisibility(View.VISIBLE);
       loadLogos();
       return rootView;
   }

   /**
    * Parallel arrays: the same index names and locates one logo.
    */
   String[] logoNames = null;
   String[] logoPaths = null;
   Boolean enabled = true;

   View.OnClickListener nextPageListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
         // Blocks moving past the last page. showNextPage runs synchronously and lifts the touch
         // block itself.
         if (currentPage < pageTotal) {
            ++currentPage;
            pagingText.setText(currentPage.toString()+" / "+ ((int)pageTotal));
            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingSpinner.setVisibility(View.VISIBLE);
            dimBackground.setVisibility(View.VISIBLE);
            showNextPage();
         }
      }
   };

   View.OnClickListener previousPageListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
         // pageOffset points past the page being left; it is moved back to that page's start, and
         // [pageStart, pageEnd) becomes the page before it.
         if (currentPage > 1) {

            // Move the offset back to the start of the page being left; the page before it is shown
            if( (pageOffset % pageSize) != 0){
               // The page being left is a partial last page. With 30 logos on page 3, pageOffset
               // is 30 and 30 % 12 is 6, so pageEnd is 24, pageStart is 12 and pageOffset is 24.
               pageEnd = pageOffset - (pageOffset % pageSize);
               pageStart = pageEnd - pageSize;
               pageOffset = pageOffset - (pageOffset % pageSize);
            }else{
               // A full page is being left. From page 2 with pageOffset 24, pageEnd is 12,
               // pageStart is 0 and pageOffset is 12, so the next forward step shows items 12 to
               // 23 again.
               pageEnd = pageOffset - pageSize;
               pageStart = pageEnd - pageSize;
               pageOffset = pageOffset - pageSize;
            }
            --currentPage;
            pagingText.setText(currentPage.toString()+" / "+ ((int)pageTotal));
            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingSpinner.setVisibility(View.VISIBLE);
            dimBackground.setVisibility(View.VISIBLE);
            showPreviousPage();
         }
      }
   };


   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // show app title
      getActivity().setTitle("Gallery");
   }


   /**
    * With pageOffset a multiple of pageSize, fewer than pageSize remaining items means this is the
    * partial last page, so the else branch copies the last length % pageSize items. With 30 logos
    * and pageOffset 24, it copies items 24 to 29 and sets pageOffset to 30. With no logos, both
    * arrays are empty.
    */
   public void showNextPage(){

        if( (logoPaths.length - pageOffset) >= pageSize   ) {
            System.out.println("inside show my next design..if");
            pagePaths = new String[pageSize];
            pageNames = new String[pageSize];
            int k = 0;
            for (int i = 0; i < pageSize; i++, k++) {
               pagePaths[k] = logoPaths[pageOffset + i];
               pageNames[k] = logoNames[pageOffset + i];
            }
            pageOffset = pageOffset + pageSize;
            updateGrid();
        }else{
           System.out.println("inside show my next design..else");
            pagePaths = new String[(logoPaths.length % pageSize)];
            pageNames = new String[(logoPaths.length % pageSize)];

            int k = 0;
           int remainder = logoPaths.length % pageSize;
            for(int i = logoPaths.length - remainder; i < logoPaths.length; i++ ,k++){
                pagePaths[k] = logoPaths[i];
               pageNames[k] = logoNames[i];
            }
            pageOffset = logoPaths.length;
            updateGrid();
        }
      getActivity().getWindow().clearFlags(
              WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
      loadingSpinner.setVisibility(View.GONE);
      dimBackground.setVisibility(View.GONE);
   }

   /**
    * Arrays are sized pageSize because only full pages come before the last page, so [pageStart,
    * pageEnd) always holds exactly pageSize items.
    */
   public void showPreviousPage(){
      pagePaths = new String[pageSize];
      pageNames = new String[pageSize];
      int k = 0;
      for(int i = pageStart; i < pageEnd; i++ ,k++){
         pagePaths[k] = logoPaths[i];
         pageNames[k] = logoNames[i];
      }
      updateGrid();
      getActivity().getWindow().clearFlags(
              WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
      loadingSpinner.setVisibility(View.GONE);
      dimBackground.setVisibility(View.GONE);
   }

   /**
    * Only strictly longer than length passes; null fails.
    */
   public boolean isValidName(String name, Integer length){
     if(name != null && name.length() > length){
         return true;
     }else{
         return false;
     }
   }
   public boolean isValidEmail(String email){
      String email_pattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})" + "$";

      Pattern pattern = Pattern.compile(email_pattern);
      Matcher matcher = pattern.matcher(email);
      return matcher.matches();
   }
   /**
    * Hides the soft keyboard for the window that holds the given view.
    */
   public void hideKeyboard(View view){
      InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
              Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
   }

   @Override
   public void onStop() {
      super.onStop();
      System.out.println("Gallery FRAGMENT STATUS onStop");
   }

   @Override
   public void onDestroy() {
      System.out.println("FGallery FRAGMENT STATUS onDestroy");
      super.onDestroy();
       // Drops the adapter and hides the grid when the fragment is destroyed; onDestroyView does
       // the same.
       galleryAdapter = null;
       gridView.setAdapter(null);
      gridView.setVisibility(View.GONE);
   }

   @Override
   public void onDestroyView() {
      System.out.println("Gallery FRAGMENT STATUS onDestroyView");
      super.onDestroyView();
      galleryAdapter = null;
      gridView.setAdapter(null);
      gridView.setVisibility(View.GONE);


   }

   @Override
   public void onPause() {
      super.onPause();
      System.out.println("Gallery FRAGMENT STATUS onPause");
      // Rereads the stored paid flag.
      isPaid = paymentManager.isPaid();
      System.out.println("PaymentStatusonPause "+isPaid);
   }

   @Override
   public void onResume() {
      super.onResume();
      // Marks the second navigation item as checked.
      MainActivity.navigationView.getMenu().getItem(1).setChecked(true);
      System.out.println("Gallery FRAGMENT STATUS onResume");
      isPaid = paymentManager.isPaid();
      System.out.println("PaymentStatusonResume "+isPaid);
      // A fresh adapter is built with isFree false once payment is recorded.
      if(isPaid)
      {
         paymentDialog.dismiss();
         //This is used to force the app to call ubdateGrid and call NEW GALLERY ADAPTER ONLY
        updateGrid();
      }
      //If the user fired pending event to go to Main Frame as a continuation of previous event.
      if(pendingMainFrame){
         // Cleared before the transaction, so the switch to MainFragment runs only once.
         pendingMainFrame = false;
         MainActivity.navigationView.getMenu().getItem(2).setChecked(true);
         android.support.v4.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
         ft.replace(R.id.mainFrame, new MainFragment());
         ft.commit();
      }

   }


   @Override
   public void onDetach() {

      super.onDetach();
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
   }


   /**
    * Returns true when the package manager has info for the name, and false on
    * NameNotFoundException.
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


   GalleryAdapter galleryAdapter;

   /**
    * Rebuilds the adapter from scratch on each call, passing the current slice, the screen size,
    * the page number and whether the stored paid flag is unset.
    */
   public void updateGrid() {
      System.out.println("GIRD VIEW CALLED SUCESSFULLY");
      isPaid = paymentManager.isPaid();
      System.out.println("PaymentStatus "+isPaid);
      if(isPaid) {
       isFree = false;
      }else {
        isFree = true;

      }

        galleryAdapter = null;
        gridView.setAdapter(null);


        Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        Toolbar bar;


            bar = (Toolbar) getActivity().findViewById(R.id.toolbar);

        // Grid height is the display height minus the toolbar, the bottom bar and a further 70
        // pixels; the toolbar is looked up in the host activity.
        int height = display.getHeight() - bar.getHeight() - 70 - bottomBar.getHeight();
       // Before the last page, the footer is hidden and its click handler removed.
       if(currentPage < pageTotal){
          loadMoreView.setVisibility(View.GONE);
          ((FButton)loadMoreView.findViewById(R.id.loadMoreBtn)).setOnClickListener(null);
       }
       System.out.println("curr and total pages if check: "+((currentPage == pageTotal))+"  "+(logoPaths.length < 101)+"  "+(gridView.getFooterViewCount() == 0));
       System.out.println("curr and total pages if check: "+currentPage+"  "+pageTotal);
       // On the last page, the footer shows and is clickable only while the total logo count is
       // below maxLogos.
       if(currentPage == pageTotal && (logoPaths.length < maxLogos) ){
          System.out.println("inside addFooter");
          loadMoreView.setVisibility(View.VISIBLE);
          ((FButton)loadMoreView.findViewById(R.id.loadMoreBtn)).setOnClickListener(upgradeListener);

       }
       // Attaches the footer the first time the last page is reached. With a single page, that
       // happens during the first load.
       if(firstLoad && (currentPage == pageTotal)){

          System.out.println("footerView.getHeight: "+loadMoreView.getHeight());
          gridView.addFooterView(loadMoreView);
          firstLoad = false;
       }
        // Passes this fragment and the current page number to the adapter along with the slice.
        galleryAdapter = new GalleryAdapter(fragment,getActivity(), pageNames , pagePaths, isFree, width, height,currentPage,companyName);

        gridView.setAdapter(galleryAdapter);
    }

   /**
    * If the package named in packagename is installed, this restarts MainActivity with CLEAR_TOP
    * and a LOGOUT extra, finishes the host and launches that package. Otherwise it opens the
    * package's Play Store page when online, or shows an alert when offline.
    */
   View.OnClickListener upgradeListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
         String packagename = "com.logocreator";
         if(isPackageInstalled(packagename)){
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("LOGOUT", true);
            startActivity(intent);
            getActivity().finish();
            Intent launchIntent = getActivity().getPackageManager().
                    getLaunchIntentForPackage(packagename);
            startActivity(launchIntent);
         }
         else {
            if (connectionAlert.isNetworkAvailable(getActivity())) {
               Intent i = new Intent(Intent.ACTION_VIEW);
               i.setData(Uri.parse("https://play.google.com/store/apps/details?id="+packagename));
               startActivity(i);
            } else {
               connectionAlert.showAlertDialog(getActivity(),
                       "No Internet Connection",
                       "This app needs internet connection, please connect and try again");
            }
         }

      }
   };

    }
