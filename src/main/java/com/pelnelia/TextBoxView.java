/*
 * An editable text box that inflates R.layout.textbox into itself and sits in a parent
 * RelativeLayout, positioned through its left and top margins. Touches on its EditText go to
 * textTouchListener, which drags the box and treats two downs within 300 ms as a request to edit.
 * That request copies the text into the studio's textInput and shows the edit panel. The button
 * bound to R.id.sacle opens the same edit panel, the rotate button turns the box about its center
 * and records in flipped whether it ended nearer vertical, and the delete button removes it. The
 * hosting activity must be an ActivityDesignStudio, and while frozen is set no handler changes
 * anything.
 */
package com.pelnelia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

public class TextBoxView extends RelativeLayout
{
	Context context;
	Activity activity;
	float scale;
	RelativeLayout container;
	ImageButton rotateButton;
	ImageButton scaleButton;
	ImageButton deleteButton;
	EditText editText;
	RelativeLayout.LayoutParams layoutParams;
	int rotateStartX, rotateStartY, pivotX, pivotY;
	float startRotation;
	public LayoutInflater inflater;
	/**
	 * Set on each rotate release: true when the rotation lies within 45–135 or 225–315 degrees,
	 * and false otherwise.
	 */
	Boolean flipped;
	RelativeLayout parentLayout;
	/**
	 * Time of the last down handled as a single tap; together with tapPending it decides whether
	 * the next down is a double tap.
	 */
	long lastTapTime;
	private int dragOffsetX, dragOffsetY;
	boolean frozen = false;
	/**
	 * Set by every single tap and cleared only by a recognized double tap, so it stays true
	 * between taps however much time passes.
	 */
	boolean tapPending = false;

	public TextBoxView(Context con, Activity act)
	{
		super(con);
		this.scale = 1;
		this.flipped = false;
		this.context = con;
		this.container = this;
		this.activity = act;
		this.rotateStartX = 0;
		this.rotateStartY = 0;
		this.pivotX = 0;
		this.pivotY = 0;

		inflater = (LayoutInflater) context.getSystemService("layout_inflater");
		inflater.inflate(R.layout.textbox, this, true);
		deleteButton = (ImageButton) findViewById(R.id.del);
		rotateButton = (ImageButton) findViewById(R.id.rotate);
		scaleButton = (ImageButton) findViewById(R.id.sacle);
		editText = (EditText) findViewById(R.id.textView);

		final WindowManager windowManager = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
		android.view.Display display = windowManager.getDefaultDisplay();
		int halfWidth = display.getWidth() / 2;
		// Width is half the display; height wraps the text.
		layoutParams = new RelativeLayout.LayoutParams(halfWidth, LayoutParams.WRAP_CONTENT);
		container.setLayoutParams(layoutParams);

		// textTouchListener is already assigned here, because field initializers run before the
		// constructor body.
		editText.setOnTouchListener(this.textTouchListener);

		// On ACTION_DOWN this copies the box's text into textInput with the cursor at its end,
		// hides the other studio panels and shows the edit panel.
		scaleButton.setOnTouchListener(new View.OnTouchListener()
		{

			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent motionEvent)
			{
				if (!frozen)
				{
					switch (motionEvent.getAction())
					{
					case MotionEvent.ACTION_DOWN:

						((ActivityDesignStudio) act).textInput.setText(editText.getText().toString());
						((ActivityDesignStudio) act).textInput.setSelection(((ActivityDesignStudio) act).textInput
								.getText().length());

						((ActivityDesignStudio) act).colorPickerPanel.setVisibility(View.GONE);
						((ActivityDesignStudio) act).layerColorPickerPanel.setVisibility(View.GONE);
						((ActivityDesignStudio) act).fontPanel.setVisibility(View.GONE);
						((ActivityDesignStudio) act).filtersPanel.setVisibility(View.GONE);
						((ActivityDesignStudio) act).settingsPanel.setVisibility(View.GONE);

						((ActivityDesignStudio) act).editPanel.setVisibility(View.VISIBLE);
						((ActivityDesignStudio) act).textInput.setCursorVisible(true);
						((ActivityDesignStudio) act).textInput.requestFocus();
					}
				} else
				{
					// Here frozen is true, so the touch is consumed without any change.
					return frozen;
				}
				return true;
			}
		});

		rotateButton.setOnTouchListener(new View.OnTouchListener()
		{

			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent motionEvent)
			{
				if (!frozen)
				{
					layoutParams = (LayoutParams) container.getLayoutParams();
					parentLayout = (RelativeLayout) getParent();

					int location[] = new int[2];
					parentLayout.getLocationOnScreen(location);

					// Touch position relative to the parent, which matches the margin-based pivot
					// computed on ACTION_DOWN.
					int rawX = (int) motionEvent.getRawX() - location[0];
					int rawY = (int) motionEvent.getRawY() - location[1];
					switch (motionEvent.getAction())
					{
					case MotionEvent.ACTION_UP:

						float rotation = container.getRotation();
						System.out.println("rotation: " + rotation);
						// Example: a release at 90 or 270 degrees sets flipped to true, and one at
						// 0, 180 or 350 sets it to false; the boundary values 45, 135, 225 and 315
						// count as flipped.
						if ((rotation >= 45 && rotation <= 135) || (rotation >= 225 && rotation <= 315))
						{
							flipped = true;
						}
						if ((rotation >= 0 && rotation < 45) || (rotation > 315 && rotation <= 360)
								|| (rotation > 135 && rotation < 225))
						{
							flipped = false;
						}
						break;

					case MotionEvent.ACTION_DOWN:

						container.invalidate();
						startRotation = container.getRotation();
						pivotX = layoutParams.leftMargin + getWidth() / 2;
						pivotY = layoutParams.topMargin + getHeight() / 2;

						// Y is flipped so that upward is positive for atan2; every ACTION_MOVE of
						// this gesture reuses this start vector.
						rotateStartX = rawX - pivotX;
						rotateStartY = pivotY - rawY;

						break;

					case MotionEvent.ACTION_MOVE:

						int baseX = pivotX;
						int baseY = pivotY;

						// Start angle minus current angle, positive for a clockwise sweep.
						// Example: moving from right of center to directly above gives 0 - 90 =
						// -90, which is wrapped to 270, a quarter turn counterclockwise.
						double deg = Math.toDegrees(Math.atan2(rotateStartY, rotateStartX))
								- Math.toDegrees(Math.atan2(baseY - rawY, rawX - baseX));
						int rotationDelta = (int) deg;

						if (rotationDelta < 0)
							rotationDelta = 360 + rotationDelta;
						// The angle is truncated to whole degrees, and the sum with the start
						// rotation is reduced modulo 360.
						float rotateValue = (startRotation + rotationDelta) % 360;
						container.setRotation(rotateValue);
						break;

					default:
						break;
					}
					return true;
				} else
				{
					return frozen;
				}
			}
		});

		// Removes the box, restores the add-button row to full opacity and switches the studio
		// from the font panel to the settings panel; if the parent is empty afterwards, the
		// editing controls are disabled.
		deleteButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (!frozen)
				{
					parentLayout = (RelativeLayout) getParent();
					parentLayout.performClick();
					parentLayout.removeView(container);
					((ActivityDesignStudio) act).addButtonLayout.setAlpha(1.0f);
					System.out.println("textPanel child: " + ((ActivityDesignStudio) act).fontPanel);
					((ActivityDesignStudio) act).fontPanel.invalidate();
					((ActivityDesignStudio) act).fontPanel.setVisibility(View.GONE);
					((ActivityDesignStudio) act).settingsPanel.setVisibility(View.VISIBLE);
					if (parentLayout.getChildCount() == 0)
					{
						disableControls();
					}
				}
			}
		});
	}

	public void setFreeze(boolean freeze)
	{
		frozen = freeze;
	}

	/**
	 * Handles touches on the EditText: a down either completes a double tap or starts a drag, and
	 * moves reposition the box through its margins.
	 */
	OnTouchListener textTouchListener = new OnTouchListener()
	{

		public boolean onTouch(View v, MotionEvent event)
		{
			if (!frozen)
			{
				int x_cord = (int) event.getRawX();
				int y_cord = (int) event.getRawY();

				switch (event.getAction() & MotionEvent.ACTION_MASK)
				{
				case MotionEvent.ACTION_DOWN:
				{
					// a second tap within 300 ms counts as a double tap
					if (tapPending)
					{
						// Example: a first down at 1000 ms and a second at 1250 ms give 250, which
						// is a double tap; a second down at 1400 ms gives 400 and is handled as a
						// new first tap stamped 1400.
						long tapDiff = System.currentTimeMillis() - lastTapTime;

						if (tapDiff <= 300)
						{
							Log.e("** DOUBLE TAP**", " second tap " + editText.getText().length());
							tapPending = false;

							((ActivityDesignStudio) activity).textInput.setText(editText.getText().toString());
							((ActivityDesignStudio) activity).textInput
									.setSelection(((ActivityDesignStudio) activity).textInput.getText().length());

							((ActivityDesignStudio) activity).colorPickerPanel.setVisibility(View.GONE);
							((ActivityDesignStudio) activity).layerColorPickerPanel.setVisibility(View.GONE);
							((ActivityDesignStudio) activity).fontPanel.setVisibility(View.GONE);
							((ActivityDesignStudio) activity).filtersPanel.setVisibility(View.GONE);
							((ActivityDesignStudio) activity).settingsPanel.setVisibility(View.GONE);

							((ActivityDesignStudio) activity).editPanel.setVisibility(View.VISIBLE);
							((ActivityDesignStudio) activity).textInput.setCursorVisible(true);
							((ActivityDesignStudio) activity).textInput.requestFocus();
							// Leaving here skips the drag-offset update, so the offsets from the
							// first tap stay in effect.
							break;
						}
					}
					tapPending = true;
					lastTapTime = System.currentTimeMillis();

					InputMethodManager inputManager = (InputMethodManager) activity
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (inputManager != null)
					{
						// A single tap only prepares a drag, so any soft keyboard open for this
						// EditText is closed.
						inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
					}
					Log.e("** SINGLE  TAP**", " First Tap time  " + lastTapTime);
					editText.performClick();
					LayoutParams layoutParams = (LayoutParams) container.getLayoutParams();
					// Finger-to-corner offset: a later move to raw (x, y) puts the margins at (x -
					// dragOffsetX, y - dragOffsetY), so the box follows without jumping.
					dragOffsetX = x_cord - layoutParams.leftMargin;
					dragOffsetY = y_cord - layoutParams.topMargin;
					break;
				}

				case MotionEvent.ACTION_POINTER_DOWN:
					break;
				case MotionEvent.ACTION_POINTER_UP:
					break;
				case MotionEvent.ACTION_UP:
					break;
				case MotionEvent.ACTION_MOVE:

					// Any drag shows the border and the three corner buttons before the box moves.
					editText.setBackgroundResource(R.drawable.rectangle);
					deleteButton.setVisibility(View.VISIBLE);
					rotateButton.setVisibility(View.VISIBLE);
					scaleButton.setVisibility(View.VISIBLE);
					LayoutParams layoutParams = (LayoutParams) container.getLayoutParams();
					int xx = x_cord - dragOffsetX;
					int yy = y_cord - dragOffsetY;
					int bottom = ((ActivityDesignStudio) activity).windowManager.getDefaultDisplay().getWidth()
							- container.getWidth();
					int right = ((ActivityDesignStudio) activity).logoCanvas.getHeight() - container.getHeight();
					System.out.println("_root.getHeight(): " + bottom);
					layoutParams.leftMargin = xx;
					layoutParams.topMargin = yy;
					// Left and top take the new position; right and bottom are reset to -250 on
					// every move.
					layoutParams.rightMargin = -250;
					layoutParams.bottomMargin = -250;
					container.setLayoutParams(layoutParams);
					break;
				}
				((ActivityDesignStudio) activity).logoCanvas.invalidate();
			}
			// Returns true even when frozen, so the EditText's own touch handling never receives
			// these events.
			return true;
		}
	};

	/**
	 * Disables the studio's layer, size, ordering, text-style and filter controls and shows the
	 * dim background; the delete handler calls it once the parent holds no children.
	 */
	public void disableControls()
	{
		System.out.println("calling dimBg from textBox");
		((ActivityDesignStudio) activity).layer1Button.setEnabled(false);
		((ActivityDesignStudio) activity).layer2Button.setEnabled(false);
		((ActivityDesignStudio) activity).widthField.setEnabled(false);
		((ActivityDesignStudio) activity).heightField.setEnabled(false);
		((ActivityDesignStudio) activity).logoToFrontButton.setEnabled(false);
		((ActivityDesignStudio) activity).logoToBackButton.setEnabled(false);
		((ActivityDesignStudio) activity).fontSpinner.setEnabled(false);
		((ActivityDesignStudio) activity).sizeSpinner.setEnabled(false);
		((ActivityDesignStudio) activity).boldButton.setEnabled(false);
		((ActivityDesignStudio) activity).italicButton.setEnabled(false);
		((ActivityDesignStudio) activity).underlineButton.setEnabled(false);
		((ActivityDesignStudio) activity).colorButton.setEnabled(false);
		((ActivityDesignStudio) activity).textToFrontButton.setEnabled(false);
		((ActivityDesignStudio) activity).textToBackButton.setEnabled(false);
		((ActivityDesignStudio) activity).filterButton.setEnabled(false);
		((ActivityDesignStudio) activity).dimBackground.setVisibility(View.VISIBLE);
	}
}
