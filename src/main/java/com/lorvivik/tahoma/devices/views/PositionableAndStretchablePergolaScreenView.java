/*
 * Draws an interactive pergola screen widget and turns its settings into a device command and a
 * label. The widget has a screen bitmap that slides inside a structure bitmap as the user drags,
 * plus two boxed toggles below it for tightening and loosening. initializeWithAction reads the
 * starting closure position and tight state from the device or from a saved action and decides
 * which toggles are allowed; onMeasure then builds every rect and places the slider at that
 * position. Touches above the toggle row move the vertical coordinate mY, which updatePosition
 * clamps and getPosition maps to 0–100; touches in the row go through a press-then-release pair
 * that sets the loosened or stretched state. currentState, mY and the permission flags are shared
 * by drawing, touch handling and getCommand, and moving the screen off fully closed resets the
 * state to UNKNOWN.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TPositionableAndStretchablePergolaScreen;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class PositionableAndStretchablePergolaScreenView extends View implements DeviceView {

    /**
     * Text size in dp, scaled by density in initRect; TEXT_COLOR_ON fills a selected box and
     * TEXT_COLOR_ENABLED marks an allowed toggle's outline and label.
     */
    private final int TEXT_SIZE_DP = 16;
    private final int TEXT_COLOR_ON = 0xFF7BBA29;
    private final int TEXT_COLOR_OFF = 0xFFBDBCBC;
    private final int TEXT_COLOR_ENABLED = 0xFF7CBA2C;

    /**
     * Spacings in dp, converted to pixels in initRect.
     */
    private final int BUTTON_SEPARATION_HEIGHT = 10;
    private final int BUTTON_PADDING_LEFT = 10;
    private final int PADDING_DP = 12;

    private static final boolean TOUCH_SENSITIVE = true;
    /**
     * Requested view size in dp; init multiplies it by density for the layout params, so 231 dp at
     * density 2 gives 462 px.
     */
    private static final int WIDTH_DP = 231;
    private static final int HEIGHT_DP = 250;

    /**
     * Loaded from ImageCacheHelper in init and released by clear; measuring and drawing need them
     * non-null.
     */
    private Bitmap mBackground;
    private Bitmap mLockers;
    private Bitmap mVoletMiddle;
    private Bitmap mVoletClose;
    private Bitmap mPuceOn;
    private Bitmap mPuceOff;

    private Rect mFullRect;
    private Rect mBackgroundRect;
    private Rect mVoletSourceRect;
    private Rect mLockersSourceRect;
    /**
     * Destination rects in view pixels; updatePosition moves the top and bottom of mVoletDestRect
     * to follow mY.
     */
    private Rect mVoletDestRect;
    private Rect mLockersDestRect;

    private Rect mTendreButtonRect;
    private Rect mReleaseButtonRect;

    private Rect mVoletCloseRect;

    /**
     * Outer rects are the toggle outlines and inner rects are inset by BOX_STROKE dp for fills,
     * text placement and hit testing; relax sits on the left half below the structure, tight on
     * the right.
     */
    private RectF mRelaxOuterRect;
    private RectF mTightOuterRect;
    private RectF mRelaxRect;
    private RectF mTightRect;
    private static final float END_BEGIN_TOLERANCE = 0.03f;

    private Button releaseButton;

    /**
     * Labels read in init: CHOICE_1 is the tight label in the right box, CHOICE_2 the loose label
     * in the left box.
     */
    private String CHOICE_1 = null;
    private String CHOICE_2 = null;

    /**
     * Set to 0 by initRect, so the offsets that add it contribute nothing.
     */
    private int mFlecheHeight;

    private int mButtonLeftPadding;
    private int mButtonTopMargin;

    private float mTextSize;

    private Paint mPaintOn;
    private Paint mPaintOff;
    private Paint mPaintText;
    private Paint mBitmapPaint;

    private float mPadding;

    /**
     * Which toggle is pressed: 1 for loosen, 2 for tighten, -1 for none; set on ACTION_DOWN and
     * consumed on ACTION_UP in detectButtonTouch.
     */
    private int mClickedButton = -1;

    /**
     * Permission flags decided in initializeWithAction: loosen is offered when the device starts
     * stretched, tighten when it starts fully closed and not stretched. initialPercPos is the
     * closure percentage the slider is reset to on each measure pass.
     */
    private boolean canUseLoosen = false;
    private boolean canUseStrech = false;
    private int initialPercPos = 100;

    /**
     * mDisableButtons greys both toggles and blocks detectButtonTouch; drawVoletClose is set when
     * updatePosition snaps the screen fully closed, and getPosition then reports 100.
     */
    private boolean mDisableButtons;
    private boolean drawVoletClose = false;

    /**
     * Pixel y of the screen bitmap's bottom edge; every position reading is derived from it.
     */
    private float mY = 0.0f;

    /**
     * currentState is what getCommand sends and onDraw highlights; mDefaultScreenState keeps the
     * starting state, so the loosen outline turns green only when the device started stretched.
     */
    private EPOSDevicesStates.PergolaScreenState currentState;
    private EPOSDevicesStates.PergolaScreenState mDefaultScreenState = EPOSDevicesStates.PergolaScreenState.UNKNOWN;
    private IDeviceViewListener mListener;
    private boolean isFromAction = false;
    private float density = 0f;
    /**
     * Toggle box height in dp and its border inset in dp.
     */
    private int boxSize = 25;
    private int BOX_STROKE = 1;
    private String mDisableDColor = "#D3D3CE";
    private String TAG = PositionableAndStretchablePergolaScreenView.class.getSimpleName();

    public PositionableAndStretchablePergolaScreenView(Context context, AttributeSet attrs,
                                                       int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PositionableAndStretchablePergolaScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PositionableAndStretchablePergolaScreenView(Context context) {
        super(context);
        init();
    }

    private void notifyListClicked() {
        if (mListener != null) {
            mListener.showStretchDialog();
        }
    }

    /**
     * Called by each constructor; sets a fixed layout size and loads labels and bitmaps but builds
     * no rects, so geometry exists only after the first onMeasure.
     */
    private void init() {
        setLayoutParams(new LinearLayout.LayoutParams((int) (WIDTH_DP * getResources()
                                                                       .getDisplayMetrics().density),
                                                      (int) (HEIGHT_DP * getResources()
                                                                            .getDisplayMetrics()
                                                                            .density)));

        CHOICE_2 = getResources().getString(R.string.vendor_lorvivik_io_pergola_pergola_js_labels_loose);
        CHOICE_1 = getResources().getString(R.string.vendor_lorvivik_io_pergola_pergola_js_labels_tight);
        currentState = EPOSDevicesStates.PergolaScreenState.UNKNOWN;

        mBackground = ImageCacheHelper.getBitmap(R.drawable.view_pergola_screen_structure);
        mVoletMiddle = ImageCacheHelper.getBitmap(R.drawable.view_pergola_screen);
        mVoletClose = ImageCacheHelper.getBitmap(R.drawable.view_pergola_screen_closed);
        mLockers = ImageCacheHelper.getBitmap(R.drawable.view_pergola_screen_locker);
        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        mPuceOn = ImageCacheHelper.getBitmap(R.drawable.button_selector_green_on);
        mPuceOff = ImageCacheHelper.getBitmap(R.drawable.button_selector_green_off);
    }

    /**
     * Rebuilds all geometry from the measured size and bitmap sizes, then resets mY to
     * initialPercPos, so any re-measure moves the slider back to the starting position and
     * discards a drag.
     */
    private void initRect(int widthSize, int heightSize) {
        density = getResources().getDisplayMetrics().density;
        mPadding = density * PADDING_DP;
        mTextSize = density * TEXT_SIZE_DP;

        mButtonLeftPadding = (int) (density * BUTTON_PADDING_LEFT);
        mButtonTopMargin = (int) (density * BUTTON_SEPARATION_HEIGHT);

        mFullRect = new Rect(0, 0, widthSize, heightSize);
        mFlecheHeight = 0;

        mBackgroundRect = new Rect(0, 0, mBackground.getWidth(), mBackground.getHeight());

        mVoletCloseRect = new Rect(0, 0, mVoletClose.getWidth(), mVoletClose.getHeight());

        mVoletSourceRect = new Rect(0, 0, mVoletMiddle.getWidth(), mVoletClose.getHeight());

        mLockersSourceRect = new Rect(0, 0, mLockers.getWidth(), mLockers.getHeight());

        // Offsets in dp of the screen and locker bitmaps inside the structure bitmap; at density 2
        // the screen starts at x 128, y 72.
        int voletX = (int) (density * 64);
        int voletY = (int) (density * 36);
        int lockersY = (int) (density * (152));
        int lockersX = (int) (density * (75));

        mVoletDestRect = new Rect(voletX, voletY, voletX + mVoletMiddle.getWidth(),
                voletY + mVoletMiddle.getHeight());
        mLockersDestRect = new Rect(lockersX, lockersY, lockersX + mLockers.getWidth(),
                lockersY + mLockers.getHeight());

        mPaintOn = new Paint();
        mPaintOn.setColor(TEXT_COLOR_ON);
        mPaintOn.setTextSize(mTextSize);
        mPaintOn.setTypeface(Typeface.SANS_SERIF);

        mPaintOff = new Paint();
        mPaintOff.setColor(TEXT_COLOR_OFF);
        mPaintOff.setTextSize(mTextSize);
        mPaintOff.setTypeface(Typeface.SANS_SERIF);

        mPaintText = new Paint();
        mPaintText.setColor(TEXT_COLOR_ON);
        mPaintText.setTextSize(mTextSize);
        mPaintText.setTypeface(Typeface.SANS_SERIF);

        mPaintOn.measureText(CHOICE_1);
        mPaintOn.measureText(CHOICE_2);

        mTendreButtonRect = new Rect((widthSize / 2), mBackground.getHeight(),
                (widthSize / 2) + mPuceOn.getWidth(),
                mBackground.getHeight() + mPuceOn.getHeight());

        mReleaseButtonRect = new Rect((widthSize / 2), mBackground.getHeight() + mPuceOff.getHeight() + mButtonTopMargin,
                (widthSize / 2) + mPuceOff.getWidth(),
                mBackground.getHeight() + mPuceOff.getHeight() + mPuceOff.getHeight() + mButtonTopMargin);

        // The toggle row starts 20 dp below the structure, the same 20 dp onTouchEvent uses to
        // split slider touches from toggle touches. With a 300 px wide structure at density 2,
        // relax spans x 0 to 130 and tight 170 to 300, each 50 px tall.
        float correctif = density * 20;
        mRelaxOuterRect = new RectF(0, mBackgroundRect.bottom + correctif,
                mBackgroundRect.width() / 2 - density * 10,
                mBackgroundRect.bottom + correctif + (boxSize * density));

        // Inset by one stroke on each side so the fill stays inside the outline.
        mRelaxRect = new RectF(BOX_STROKE * density,
                mBackgroundRect.bottom + correctif + (BOX_STROKE * density),
                mBackgroundRect.width() / 2 - (10 * density) - (BOX_STROKE * density),
                mBackgroundRect.bottom + correctif + (boxSize * density) - (BOX_STROKE * density));

        mTightOuterRect = new RectF(mBackgroundRect.width() / 2 + density * 10,
                mBackgroundRect.bottom + correctif,
                mBackgroundRect.width(),
                mBackgroundRect.bottom + correctif + (boxSize * density));

        mTightRect = new RectF((mBackgroundRect.width() / 2) + (10 * density) + (BOX_STROKE * density),
                mBackgroundRect.bottom + correctif + (BOX_STROKE * density),
                mBackgroundRect.width() - (BOX_STROKE * density),
                mBackgroundRect.bottom + correctif + (boxSize * density) - (BOX_STROKE * density));

        // Must come after mBackgroundRect is built, since getYforPosition reads it.
        mY = getYforPosition(initialPercPos);

        updatePosition();
    }

    /**
     * Clamps mY into the travel range and moves the screen bitmap. With a 400 px structure the top
     * stop is 144, and anything at or past 388 (97%) snaps to 400 and sets drawVoletClose, so
     * getPosition reports 100. Any position other than 100 resets currentState to UNKNOWN, so
     * dragging away from closed drops a stretched or loosened choice.
     */
    private void updatePosition() {
        if (mY <= mBackgroundRect.bottom * .36f) {
            mY = mBackgroundRect.bottom * .36f;
        }

        if (mY >= (mBackgroundRect.bottom * .97f + (mFlecheHeight))) {
            mY = mBackgroundRect.bottom + mFlecheHeight;
            drawVoletClose = true;
        } else {
            drawVoletClose = false;
        }

        if (mY <= (mFlecheHeight + (mBackgroundRect.bottom * .03f))) {
            mY = mFlecheHeight;
        }

        // The bitmap keeps its height and its bottom edge tracks mY, so the screen slides down as
        // mY grows.
        mVoletDestRect.bottom = (int) mY;
        mVoletDestRect.top = (int) mY - mVoletMiddle.getHeight();

        if (getPosition() != 100) {
            currentState = EPOSDevicesStates.PergolaScreenState.UNKNOWN;
        }
    }

    /**
     * Reads position and tight state from the device or, when an action is given, from that
     * action, and sets the flags used by onDraw and touch handling; geometry is built later in
     * onMeasure.
     */
    @Override
    public View initializeWithAction(Device device, Action action, SteerType mSteerType) {
        this.mSteerType = mSteerType;
        TPositionableAndStretchablePergolaScreen screen = (TPositionableAndStretchablePergolaScreen) device;
        int pos;
        if (action == null) {
            tightPosition = screen.getCurrentTightPosition();
            pos = screen.getCurrentClosurePosition();

        } else {
            isFromAction = true;
            tightPosition = screen.getTightPositionFromAction(action);
            pos = screen.getClosurePositionFromAction(action);
        }
        // A tight position of -1 means stretched, and only loosening is offered.
        if (tightPosition == -1) { // Stretched
            canUseLoosen = true;
            canUseStrech = false;
            currentState = EPOSDevicesStates.PergolaScreenState.STRETCHED;
        } else {
            currentState = EPOSDevicesStates.PergolaScreenState.UNKNOWN;
        }

        // Tightening is offered when fully closed and not already stretched; otherwise
        // canUseStrech is left as it is.
        if (pos == 100 && currentState != EPOSDevicesStates.PergolaScreenState.STRETCHED) {
            canUseStrech = true;
        }

        initialPercPos = pos;

        mDefaultScreenState = currentState;
        // Toggles stay live only for a device view without an action that is fully closed; an
        // action at 100 or a device at 60 both disable them.
        mDisableButtons = pos == 100 && !isFromAction ? false : true;

        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The screen is drawn first so the structure drawn next covers its edges; the closed
        // bitmap replaces the middle one only at exactly 100.
        if (getPosition() == 100) {
            canvas.drawBitmap(mVoletClose, mVoletSourceRect, mVoletDestRect, mBitmapPaint);
        } else {
            canvas.drawBitmap(mVoletMiddle, mVoletSourceRect, mVoletDestRect, mBitmapPaint);
        }

        canvas.drawBitmap(mBackground, null, mBackgroundRect, mBitmapPaint);
        // Lockers appear only while the state is STRETCHED.
        if (currentState == EPOSDevicesStates.PergolaScreenState.STRETCHED) {
            canvas.drawBitmap(mLockers, mLockersSourceRect, mLockersDestRect, mBitmapPaint);
        }


        Paint paintBlack = new Paint();
        paintBlack.setColor(Color.WHITE);
        paintBlack.setStyle(Paint.Style.FILL);

        Paint paintGrey1 = new Paint();
        paintGrey1.setColor(Color.parseColor(mDisableDColor));
        paintGrey1.setStyle(Paint.Style.STROKE);
        paintGrey1.setStrokeWidth(1 * density);

        Paint paintGrey2 = new Paint();
        paintGrey2.setColor(Color.parseColor(mDisableDColor));
        paintGrey2.setStyle(Paint.Style.STROKE);
        paintGrey2.setStrokeWidth(1 * density);

        // Each label is centered in its inner box: the left offset is half the box width minus
        // half the text width, and the baseline sits half the text height below the box center. A
        // 130 px box with 60 px text starts the text 35 px in.
        Rect bounds = new Rect();
        mPaintText.getTextBounds(CHOICE_1, 0, CHOICE_1.length(), bounds);
        Rect bounds2 = new Rect();
        mPaintText.getTextBounds(CHOICE_2, 0, CHOICE_2.length(), bounds2);

        float tightStartText = (mTightRect.width() / 2) - (bounds.width() / 2);
        float relaxStartText = (mRelaxRect.width() / 2) - (bounds2.width() / 2);
        float textHeightTight = (mTightRect.height() / 2) + (bounds.height() / 2);
        float textHeightRelax = (mRelaxRect.height() / 2) + (bounds2.height() / 2);

        // Disabled look: grey outlines, white fills and grey labels whatever the state or
        // permissions.
        if (mDisableButtons) {
            Paint mDisablePaint = new Paint();
            mDisablePaint.setColor(Color.parseColor(mDisableDColor));
            mDisablePaint.setStyle(Paint.Style.FILL);
            mDisablePaint.setStrokeWidth(4);

            canvas.drawRect(mRelaxOuterRect, paintGrey1);
            canvas.drawRect(mTightOuterRect, paintGrey2);

            mDisablePaint.setColor(Color.WHITE);
            canvas.drawRect(mRelaxRect, mDisablePaint);
            canvas.drawRect(mTightRect, mDisablePaint);

            mDisablePaint.setColor(Color.parseColor(mDisableDColor));
            mDisablePaint.setStyle(Paint.Style.FILL);
            mDisablePaint.setTextSize(mTextSize);

            // One paint serves both labels in every state, so its color is set before each label
            // draw.
            mPaintText.setColor(Color.parseColor(mDisableDColor));
            canvas.drawText(CHOICE_1, (mTightRect.left + (tightStartText)),
                    mTightRect.top + (textHeightTight),
                    mPaintText);
            canvas.drawText(CHOICE_2, (mRelaxRect.left + (relaxStartText)),
                    mRelaxRect.top + (textHeightRelax),
                    mPaintText);

        } else {

            // An allowed toggle gets a green outline; loosen also needs the starting state to have
            // been stretched.
            if (canUseStrech) {
                paintGrey2.setColor(TEXT_COLOR_ENABLED);
            }

            if (canUseLoosen && mDefaultScreenState == EPOSDevicesStates.PergolaScreenState.STRETCHED) {
                paintGrey1.setColor(TEXT_COLOR_ENABLED);
            }

            canvas.drawRect(mTightOuterRect, paintGrey2);
            canvas.drawRect(mRelaxOuterRect, paintGrey1);

            // The selected toggle is filled with mPaintOn's color and labelled in white; an
            // unselected one is white with a green label if allowed, grey if not.
            if (currentState == EPOSDevicesStates.PergolaScreenState.STRETCHED) {
                canvas.drawRect(mTightRect, mPaintOn);
                mPaintText.setColor(Color.WHITE);
            } else {
                canvas.drawRect(mTightRect, paintBlack);
                if (canUseStrech) {
                    mPaintText.setColor(TEXT_COLOR_ENABLED);
                } else {
                    mPaintText.setColor(Color.parseColor(mDisableDColor));
                }
            }

            canvas.drawText(CHOICE_1, (mTightRect.left + (tightStartText)),
                    mTightRect.top + (textHeightTight),
                    mPaintText);
            if (currentState == EPOSDevicesStates.PergolaScreenState.LOOSENED) {
                canvas.drawRect(mRelaxRect, mPaintOn);
                mPaintOn.setColor(TEXT_COLOR_ON);
                mPaintText.setColor(Color.WHITE);
            } else {
                canvas.drawRect(mRelaxRect, paintBlack);
                if (canUseLoosen) {
                    mPaintText.setColor(TEXT_COLOR_ENABLED);
                } else {
                    mPaintText.setColor(Color.parseColor(mDisableDColor));
                }
            }
            canvas.drawText(CHOICE_2, (mRelaxRect.left + (relaxStartText)),
                    mRelaxRect.top + (textHeightRelax),
                    mPaintText);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the spec sizes directly and rebuilds geometry on every measure pass.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        initRect(width, height);
    }

    /**
     * Touches at or below the top of the toggle row (structure bottom plus 20 dp) are toggle
     * input; touches above drag the screen. With a 400 px structure at density 2, y 440 and below
     * goes to the toggles. The parent must be a TouchLinearLayout or the cast throws.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (event.getY() >= (mBackgroundRect.bottom + mFlecheHeight + (density * 20))) {
            if (!mDisableButtons && detectButtonTouch(event)) {
                DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
                return true;
            } else if (isStretchClicked(event) && tightPosition != -1) {
                notifyListClicked();
                return true;
            }
        } else {
            // The screen's bottom edge jumps to the finger's y and is then clamped.
            mY = event.getY();
            updatePosition();
        }

        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
        invalidate();

        return true;
    }

    /**
     * True only for ACTION_DOWN inside the tight box while tightening is not offered.
     */
    public boolean isStretchClicked(MotionEvent event) {

        if (!mTightRect.contains((int) event.getX(), (int) event.getY())) {
            return false;
        }

        if (canUseStrech) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }

        return false;
    }

    /**
     * Handles a press-release pair: ACTION_DOWN inside an allowed box records it in mClickedButton
     * and a later ACTION_UP applies it. Events in between return true while a press is recorded,
     * so the gesture stays with the toggles.
     */
    public boolean detectButtonTouch(MotionEvent event) {
        if (mRelaxRect.contains((int) event.getX(), (int) event.getY())) {
            // A box whose action is not offered returns false here for any event type.
            if (!canUseLoosen) {
                return false;
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mClickedButton = 1;
                return true;
            }

        }

        if (mTightRect.contains((int) event.getX(), (int) event.getY())) {
            if (!canUseStrech) {
                return false;
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mClickedButton = 2;
                return true;
            }

        }

        // The release need not land inside the pressed box; only the recorded press decides the
        // result.
        if (event.getAction() == MotionEvent.ACTION_UP && mClickedButton == 1) {
            mClickedButton = -1;
            currentState = EPOSDevicesStates.PergolaScreenState.LOOSENED;
            invalidate();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP && mClickedButton == 2) {
            mClickedButton = -1;
            drawVoletClose = false;
            currentState = EPOSDevicesStates.PergolaScreenState.STRETCHED;
            // If the device started closed but the screen was dragged, tightening snaps it back;
            // with a 400 px structure getYforPosition(100) is 400, which updatePosition keeps at
            // 100, so the STRETCHED state just set survives.
            if (initialPercPos == 100 && getPosition() != 100) {
                initialPercPos = 100;
                mY = getYforPosition(initialPercPos);
                updatePosition();
            }
            invalidate();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            mClickedButton = -1;
            return false;
        } else
            return mClickedButton != -1;

    }

    @Override
    public ArrayList<Command> getCommand() {
        // Exactly one command, built from the current state and the 0–100 position.
        ArrayList<Command> commands = new ArrayList<>(1);
        commands.add(DeviceCommandUtils.getCommandForPositionableAndStretchablePergolaScreen(currentState,
                getPosition()));
        return commands;
    }

    @Override
    public String getLabelActionGroup() {
        // Stretched takes priority over position; otherwise 100 is close, 0 is open, and any other
        // value such as 45 fills ${pos} in the set-at text.
        if (currentState == EPOSDevicesStates.PergolaScreenState.STRETCHED) {
            return getResources().getString(R.string.vendor_lorvivik_io_pergola_pergola_js_commands_tight);
        } else if (getPosition() == 100) {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        } else if (getPosition() == 0) {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        } else {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_setat)
                               .replace("${pos}", getPosition() + "");
        }
    }

    /**
     * Inverse of getYforPosition over the travel range, rounded. Example: bottom 400 gives startY 144 and
     * range 256, so mY 272 gives (272 − 144) × 100 / 256 = 50. A closed flag forces 100.
     */
    public int getPosition() {
        int pos = 0;
        // Before the first measure pass mBackgroundRect is null, so the exception is caught and 0
        // is returned.
        try {
            float startY = mBackgroundRect.bottom * .36f;

            if (mY <= startY) {
                pos = 0;
            } else {
                if (drawVoletClose) {
                    pos = 100;
                } else {
                    pos = Math.round((mY - startY - mFlecheHeight) * 100 / (mBackgroundRect.bottom - (mBackgroundRect.bottom * .36f)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pos;
    }

    public EPOSDevicesStates.PergolaScreenState getCurrentState() {
        return currentState;
    }

    SteerType mSteerType;

    /**
     * Read in initializeWithAction; -1 means stretched and stops onTouchEvent from opening the
     * stretch dialog.
     */
    private int tightPosition = 0;

    /**
     * Maps a percentage linearly onto the travel range from 36% of the structure height down to
     * its bottom; with a 400 px structure 50 gives 128 + 144 = 272 and 100 gives 400.
     */
    private float getYforPosition(int i) {
        float startY = mBackgroundRect.bottom * .36f;
        float endY = (mBackgroundRect.bottom - (mBackgroundRect.bottom * .36f)) * i / 100;
        return endY + startY + mFlecheHeight;
    }

    @Override
    public void clear() {
        // After this the view must not be measured or drawn again, since initRect and onDraw read
        // these bitmaps.
        mBackground = null;
        mLockers = null;
        mVoletMiddle = null;
        mVoletClose = null;
        mPuceOn = null;
        mPuceOff = null;
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {
        // The listener is used only to show the stretch dialog; with none registered that tap does
        // nothing.
        mListener = listener;

    }
}
