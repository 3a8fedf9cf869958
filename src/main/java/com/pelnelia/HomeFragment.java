/*
 * Shows the home screen: a bouncing frame, a company-name field with speech input, two banners
 * that open or install other apps, and a button that moves to the gallery. onCreateView looks up
 * the views, starts the animation and wires the listeners. The gallery button writes the typed
 * name into the static GalleryFragment.companyName before swapping in a new GalleryFragment, so
 * that field is set before the new fragment exists. Speech input starts in startVoiceInput, the
 * target field is recorded in voiceTargetId, and the recognizer's answer arrives in
 * onActivityResult. The window is fullscreen from onResume until onStop.
 */
package com.pelnelia;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import info.hoang8f.widget.FButton;

import java.util.ArrayList;
import java.util.Locale;

public class HomeFragment extends android.support.v4.app.Fragment implements
		View.OnClickListener {

	EditText companyNameInput;
	FButton galleryButton;
	ImageView logoView;
	RelativeLayout frame;
	View rootView;
	/**
	 * Names the field the next speech result should fill; while it stays empty, onActivityResult
	 * ignores results.
	 */
	String voiceTargetId = "";

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getActivity().setTitle("Free Logo Creator");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.fragment_home, container, false);
		companyNameInput = (EditText) rootView
				.findViewById(R.id.companyNameTxt);
		galleryButton = (FButton) rootView.findViewById(R.id.showGalleryBtn);
		logoView = (ImageView) rootView.findViewById(R.id.logoView);
		frame = (RelativeLayout) rootView.findViewById(R.id.frame);
		// Must run after frame is assigned on the line above, since the animation is started on
		// frame.
		playBounceAnimation();
		rootView.findViewById(R.id.banner1).setOnClickListener(this);
		rootView.findViewById(R.id.banner2).setOnClickListener(this);
		rootView.findViewById(R.id.showGalleryBtn).setOnClickListener(this);
		// A view keeps a single click listener, so this replaces the fragment-wide listener set
		// just above; clicks on the gallery button land here, not in onClick below.
		galleryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String companyName = companyNameInput.getText().toString();

				// Trimming makes a whitespace-only entry such as "   " count as empty, which
				// shakes the field and shows a hint instead of navigating.
				if (companyName.trim().equals("")) {

					Animation myAnim = AnimationUtils.loadAnimation(getActivity(),
							R.anim.shake);
					companyNameInput.startAnimation(myAnim);
					// The cast requires the host activity to be MainActivity, whose
					// coordinatorLayout anchors the snackbar.
					Snackbar snackbar = Snackbar.make(
							((MainActivity) HomeFragment.this.getActivity()).coordinatorLayout,
							"Please Provide Company Name", Snackbar.LENGTH_LONG);
					TextView tv = (TextView) snackbar.getView().findViewById(
							R.id.snackbar_text);
					tv.setTextColor(getResources().getColor(R.color.green));
					snackbar.show();

				} else {

					// Keeps the navigation drawer's highlighted item in step with the screen being
					// shown.
					MainActivity.navigationView.setCheckedItem(R.id.nav_gallery);
					android.support.v4.app.FragmentTransaction fragmentTransaction;
					if (companyName.trim() != "")
						GalleryFragment.companyName = companyName;
					else
						GalleryFragment.companyName = "Company Name";
					GalleryFragment galleryFragment = new GalleryFragment();

					fragmentTransaction = getFragmentManager().beginTransaction();
					// Replaces whatever occupies mainFrame; addToBackStack(null) lets Back return
					// to this home screen.
					fragmentTransaction.replace(R.id.mainFrame, galleryFragment);
					fragmentTransaction.addToBackStack((String) null);
					fragmentTransaction.commit();
				}
			}

		});
		ImageView voice_input = (ImageView) rootView
				.findViewById(R.id.mic1);

		voice_input.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// startActivityForResult returns before the recognizer answers, so setting
				// voiceTargetId after this call still happens before onActivityResult reads it.
				startVoiceInput();
				voiceTargetId = "companyNameTxt";
			}
		});
		
		companyNameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// Hides the soft keyboard when the field loses focus, using that view's window
				// token.
				if(!hasFocus){
					hideKeyboard(view);
				}
				
			}
			
		});
		
		return rootView;
	}

	/**
	 * Loads the bounce animation, lengthens it to 2000 ms and swaps in an ElasticInterpolator
	 * before running it once on the frame; the attached listener's callbacks do nothing.
	 */
	void playBounceAnimation() {
		Animation bounce = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);

		// use this to make it longer:
		bounce.setDuration(2000);

		// use this to change the bounce:
		ElasticInterpolator interpolator = new ElasticInterpolator(0.12, 18);

		bounce.setInterpolator(interpolator);

		frame.startAnimation(bounce);

		bounce.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
			}

		});

	}

	@Override
	public void onClick(View v) {
		// Handles both banners; each one launches its target app if getPackageInfo finds it,
		// otherwise it opens that app's store page through a market: URI.
		switch (v.getId()) {
		case R.id.banner1:
			if (isPackageInstalled("com.designmantic")) {
				Intent designManticIntent = super.getActivity().getPackageManager()
						.getLaunchIntentForPackage("com.designmantic");
				startActivity(designManticIntent);
			} else {
				Intent myIntent = new Intent(Intent.ACTION_VIEW);
				myIntent.setData(Uri.parse("market://details?id=com.designmantic"));
				startActivity(myIntent);
			}
			break;
		case R.id.banner2:
			if (isPackageInstalled("com.designmanticbusinesscard")) {
				Intent designManticIntent = super
						.getActivity()
						.getPackageManager()
						.getLaunchIntentForPackage(
								"com.designmanticbusinesscard");
				startActivity(designManticIntent);
			} else {
				Intent myIntent = new Intent(Intent.ACTION_VIEW);
				myIntent.setData(Uri
						.parse("market://details?id=com.designmanticbusinesscard"));
				startActivity(myIntent);
			}
			break;
		case R.id.showGalleryBtn:
				// This case only shows the empty-name snackbar; it performs no navigation.
				String companyName = companyNameInput.getText().toString();

				if (companyName.trim().equals("")) {

					Snackbar snackbar = Snackbar.make(
							((MainActivity) HomeFragment.this.getActivity()).coordinatorLayout,
							"Please Provide Company Name", Snackbar.LENGTH_LONG);
					TextView tv = (TextView) snackbar.getView().findViewById(
							R.id.snackbar_text);
					tv.setTextColor(getResources().getColor(R.color.green));
					snackbar.show();

				} 
			break;
		default:
		}
	}

	/**
	 * Requests free-form recognition in the device's default locale; request code 100 is the value
	 * onActivityResult switches on. If no activity can handle the intent, a snackbar explains that
	 * speech input is unsupported.
	 */
	private void startVoiceInput() {

		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Say something");

		try {
			startActivityForResult(intent, 100);
		} catch (ActivityNotFoundException e) {

			Snackbar snackbar = Snackbar.make(
					((MainActivity) getActivity()).coordinatorLayout,
					"Sorry! Your device does not support speech input",
					Snackbar.LENGTH_LONG);
			TextView tv = (TextView) snackbar.getView().findViewById(
					R.id.snackbar_text);
			tv.setTextColor(getResources().getColor(R.color.green));
			snackbar.show();
		}
	}

	/**
	 * Returns true unless getPackageInfo throws NameNotFoundException, which it does when no
	 * package of that name is installed.
	 */
	private boolean isPackageInstalled(String packagename) {

		boolean found = true;

		PackageManager pm = super.getActivity().getPackageManager();

		try {

			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);

		} catch (PackageManager.NameNotFoundException e) {

			found = false;

		}

		return found;

	}

	public void hideKeyboard(View v) {
	    InputMethodManager imm =(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	@Override
	public void onStop() {
		// Clears the fullscreen flag that onResume sets, so other screens shown after this one get
		// the normal window.
		System.out.println("HOME FRAGMENT STATUS : onStop()");
		super.onStop();
		// leave fullscreen
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Paired with onStop: the fullscreen flag is set each time the fragment resumes, because
	 * onStop clears it.
	 */
	@Override
	public void onResume() {
		System.out.println("HOME FRAGMENT STATUS : onResume");
		super.onResume();
		// show this screen in fullscreen
		getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
 
	}

	@Override
	public void onPause() {
		System.out.println("HOME FRAGMENT STATUS : onPause");
		super.onPause();
	}

	@Override
	public void onDestroy() {
		System.out.println("HOME FRAGMENT STATUS : onDestroy");
		super.onDestroy();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		System.out.println("onActivityResult : requestCode= " + requestCode
				+ "resultCode = " + resultCode + "data = " + data);

		switch (requestCode) {
		case 100:
			// data can be null, for example when the user cancels, so nothing is filled in then.
			if (data != null) {
				ArrayList<String> thingsYouSaid = data
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				if (voiceTargetId == "companyNameTxt") {
					// Takes the first of the recognizer's candidates. The text is recased to a
					// leading capital followed by lowercase: "hello WORLD" becomes "Hello world".
					String str = thingsYouSaid.get(0);
					String firstLetterCapitalized=null;
					if (str!=null) {
						firstLetterCapitalized = str.substring(0, 1).toUpperCase()+ str.substring(1).toLowerCase();
						
						companyNameInput.setText(firstLetterCapitalized);
					}
				}
			}

			break;
		}
	}
}
