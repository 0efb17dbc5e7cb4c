/*
 * Guides a user to step back from the front camera until a face-based estimate says they are far
 * enough away, then confirms and moves on to the acuity test screen. onCreateView wires the layout
 * and starts the camera setup and a two-second watchdog timer. The camera's face callback
 * estimates distance in feet from the pixel gap between the eyes, the preview width and the lens
 * viewing angle, and shows it on a round progress tracker. Completion comes either when an
 * estimate reaches 9 feet or when the face vanishes after an estimate of at least 6 feet; both
 * paths run distanceAchievedForAcuity, which animates a checkmark, chimes and navigates forward. A
 * spoken prompt starts one second after the view is created, and onPause stops audio, timer and
 * camera and backs out unless forward navigation is under way.
 */
package com.welmedex.ecomapp.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.databinding.ExamAcuityTestDistanceBinding;
import com.welmedex.ecomapp.model.ExpressExamTestFragment;
import com.welmedex.ecomapp.utils.ExpressExamHelper;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.MMPrefs;
import com.welmedex.ecomapp.utils.MMType;
import com.welmedex.ecomapp.utils.TrackingHelper;
import com.welmedex.ecomapp.view.RoundProgressTracker;
import com.google.android.gms.vision.face.Face;
import com.wonderkiln.camerakit.CameraListener;
import com.wonderkiln.camerakit.CameraProperties;
import com.wonderkiln.camerakit.CameraView;
import com.wonderkiln.camerakit.Size;

import java.util.Timer;
import java.util.TimerTask;

public class ExpressExamAcuityTestDistanceFragment extends Fragment implements AnimateBack, ExpressExamTestFragment
{
    private String mPageName = "Acuity Distance";

    private CameraView mCameraView;
    private TextView mDistancePromptReskin;
    private TextView mDistancePromptClassic;
    private ImageView mCheckmark;
    private RoundProgressTracker mProgressTracker;
    /**
     * Last rounded estimate from the face callback; it is kept between frames, so the timer judges
     * a lost face by the most recent distance seen.
     */
    private long mDistanceFromCameraInFeet;
    private MediaPlayer mMediaPlayer;
    /**
     * Set by every usable face frame and cleared on every timer tick, so it is true only if a face
     * was seen during the last two-second window.
     */
    private boolean mFaceIsBeingDetected;
    private boolean mInitialDetectionHappened;     // set once a face has been detected for the first time
    /**
     * Once true, the face callback ignores further frames; it is set by both completion paths.
     */
    private boolean mDistanceAchieved = false;
    private ExamAcuityTestDistanceBinding binding;
    Timer timer = new Timer(); //The timer repeatedly checks whether the user has left the camera view. If they are no longer detected after being at least 6 feet away, the next screen is launched.

    /**
     * Set just before navigating forward so that the pause caused by leaving this screen does not
     * also trigger a back press.
     */
    private boolean mShouldBlockBackPress = false;
    /**
     * Kept as a field so onDestroyView can drop the pending voice prompt posted on it.
     */
    private final Handler mPromptHandler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        binding = ExamAcuityTestDistanceBinding.inflate(inflater, container,false);

        mDistancePromptReskin = binding.distanceInstructionsReskin;
        mDistancePromptReskin.setVisibility(View.VISIBLE);
        mDistancePromptClassic = binding.distanceInstructionsClassic;
        mDistancePromptClassic.setVisibility(View.GONE);

        TrackingHelper.Companion.trackPageWithPageFlowData(
            mPageName, "Acuity",
            TrackingHelper.Companion.getTrackingProductList(App.expressExamEligibilityInfo),
            TrackingHelper.Companion.getExamPageFlowType(App.expressExamEligibilityInfo),
            null);

        App.currentPageName = mPageName;

        Toolbar toolbar = binding.toolbar;
        ((MyActivity) getActivity()).setNavigationAsset(toolbar, R.drawable.ic_back, R.color.white);
        toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());
        toolbar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.indigo));

        // The SKIP shortcut exists only in non-production builds; it jumps straight to the acuity
        // test without any distance check.
        if(MMPrefs.BUILD_STATE != MMType.PRODUCTION)
        {
            Button button = new Button(new ContextThemeWrapper(getActivity(), R.style.button_blue_secondary_transparent));
            button.setText("SKIP");
            button.setOnClickListener(v -> {
                // Any exception from the player, for example if it has already been released, is
                // caught and printed so navigation still proceeds.
                try
                {
                    mMediaPlayer.stop();
                    mMediaPlayer.reset();
                    mMediaPlayer.release();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

                // Cancelling the timer first stops a tick from firing completion for a screen that
                // is already being left.
                timer.cancel();
                mShouldBlockBackPress = true;
                FragmentNavigationManager.navigateToFragment(getActivity(), ExpressExamAcuityTestFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD);
            });

            Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END);
            layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.space_medium);
            button.setLayoutParams(layoutParams);
            button.setGravity(Gravity.CENTER);

            toolbar.addView(button);
        }

        mCheckmark = binding.expressExamAcuityTestDistanceCheckmark;
        mCameraView = binding.cameraView;
        mProgressTracker = binding.expressExamProgress;

        // A maximum of 10 means the tracker fills as the estimate approaches 10 feet, one unit per
        // foot.
        mProgressTracker.setMaxProgressValue(10);
        mProgressTracker.setProgressText("- -");

        mProgressTracker.getViewTreeObserver().addOnPreDrawListener(
            new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Make the tracker square, using its measured width as its height
                    mProgressTracker.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Returning true from onPreDraw lets this frame draw; the listener has already
                    // removed itself so the resize happens only once.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mProgressTracker.getLayoutParams();
                    params.width = mProgressTracker.getWidth();
                    params.height = mProgressTracker.getWidth();

                    mProgressTracker.setLayoutParams(params);
                    return true;
                }
            });

        setupCameraView();
        // Starts immediately and repeats every 2000 ms; each check runs on the UI thread so it
        // reads and clears the flags on the same thread that completes the screen.
        timer.scheduleAtFixedRate(new TimerTask()
        {
            @Override
            public void run()
            {
                getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // No face seen since the last tick after the user was at least 6 feet away: treat the distance as reached.
                        if(!mFaceIsBeingDetected && mInitialDetectionHappened && mDistanceFromCameraInFeet >= 6)
                        {
                            distanceAchievedForAcuity();
                            timer.cancel();
                        }
                        // Clearing the flag each tick means the next tick sees false unless at
                        // least one face frame arrived in between.
                        mFaceIsBeingDetected = false;
                    }
                });
            }
        },0, 2000);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The spoken prompt starts one second after the view is created, unless the view is gone
        // by then (onDestroyView drops it). Until then mMediaPlayer is null, so every use of it
        // must check for null.
        mPromptHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // The player is created and started only here, so before this runs the field stays
                // null.
                mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.acuity_please_back_up);
                mMediaPlayer.start();
            }
        }, 1000);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        mCameraView.start();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        try
        {
            if(mMediaPlayer != null)
            {
                mMediaPlayer.stop();
                mMediaPlayer.reset();
            }
        }
        catch(Exception e)
        {

        }

        if(timer != null)
        {
            timer.cancel();
        }

        // The camera is started in onResume and stopped here, keeping it active only while the
        // screen is in the foreground.
        mCameraView.stop();

        //Leave the screen unless navigation to the next screen is under way, or a back press is
        //already taking it off the screen.
        if(!mShouldBlockBackPress && !isRemoving())
        {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Removes the pending prompt so audio does not start against a view that no longer exists.
        mPromptHandler.removeCallbacksAndMessages(null);
        binding = null;
    }

    private void setupCameraView()
    {
        // Configures the front camera for face detection with audio recording off; the numeric
        // settings are the library's option values.
        mCameraView.setVideoQuality(1);
        mCameraView.setZoom(0);
        mCameraView.setFocus(1);
        mCameraView.setFacing(1);
        mCameraView.setFlash(0);
        mCameraView.setPermissions(1);
        mCameraView.setVideoFrameRate(10);
        mCameraView.enableAudioRecording(false);

        mCameraView.enableFaceDetection(true);

        mCameraView.setCameraListener(new CameraListener()
        {
            @Override
            public void onFaceDetected(SparseArray<Face> faces)
            {
                // Only the first face in the array is used, so with several people in view the
                // estimate follows whichever the detector lists first.
                if (!mDistanceAchieved && faces.size() > 0)
                {
                    Face face = faces.valueAt(0);
                    // A null face returns before the flags are set, so such a frame does not count
                    // as a detection for the timer.
                    if (face == null)
                    {
                        return;
                    }

                    mInitialDetectionHappened = true;
                    mFaceIsBeingDetected = true;

                    // The flags are already set, so a frame with a zero eye gap still counts as
                    // seen but returns before the division that would otherwise divide by zero.
                    double eyeDistance = ExpressExamHelper.getEyeDistance(face);
                    if (eyeDistance == 0)
                    {
                        return;
                    }

                    double eyeDistanceFeet = 0.3;   // Assumed distance between the eyes in feet

                    // Distance is eye spacing divided by the spacing's share of the view width,
                    // over the view width per foot of distance. Example: a 60 degree angle gives
                    // 2·tan(30°) ≈ 1.1547; with a 1920-pixel preview and a 50-pixel eye gap,
                    // 0.3/50 × 1920 / 1.1547 ≈ 9.98, rounded to 10 feet.
                    double distantMeters = (eyeDistanceFeet / eyeDistance) * getFovWidthInPixels() / getFovWidthInFeet();

                    mDistanceFromCameraInFeet = Math.round(distantMeters);

                    // UI updates are posted to the UI thread because this callback may arrive on
                    // another thread.
                    getActivity().runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (mDistanceFromCameraInFeet >= 0) {
                                        mProgressTracker.setProgressValue(mDistanceFromCameraInFeet);
                                        mProgressTracker.setProgressText(((int) mDistanceFromCameraInFeet) + " ft.");
                                    } else {
                                        mProgressTracker.setProgressText("- -");
                                    }
                                }
                            });

                    // Reaching 9 feet completes the screen directly, without waiting for the face
                    // to leave view; the prompt is stopped first so it does not talk over the
                    // chime.
                    if(mDistanceFromCameraInFeet >= 9)
                    {
                        mDistanceAchieved = true;
                        if(mMediaPlayer != null && mMediaPlayer.isPlaying())
                        {
                            mMediaPlayer.stop();
                            mMediaPlayer.release();
                        }

                        distanceAchievedForAcuity();
                    }
                }
            }
        });
    }

    private int getFovWidthInPixels()
    {
        // Uses the preview size reported by the camera, so the estimate depends on the camera
        // having started.
        Size previewSize = mCameraView.getPreviewSize();
        // The horizontal viewing angle spans the sensor's longer side, so the longer preview side
        // is its pixel width, in portrait or landscape orientation.
        return Math.max(previewSize.getWidth(), previewSize.getHeight());
    }

    public double getFovWidthInFeet()
    {
        CameraProperties props = mCameraView.getCameraProperties();

        double angle = props.horizontalViewingAngle;

        double pi = Math.PI;

        // Half the horizontal viewing angle in radians, since the tangent relates half the view
        // width to distance.
        double radians = (pi * angle / 180.0) / 2.0;

        // Twice the half-angle tangent is the view width per unit of distance, which the distance
        // formula treats as feet of width per foot away.
        double tangent = 2 * Math.tan(radians);

        return (tangent);
    }

    /**
     * Called from the timer and from the face callback; both post here to the UI thread, where the
     * progress is filled to its maximum before the checkmark animates.
     */
    private void distanceAchievedForAcuity()
    {
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                mDistanceAchieved = true;
                mProgressTracker.setProgressValue(10);
                mProgressTracker.setProgressText("");

                // Alpha and both scales animate to 1 from whatever values the checkmark starts
                // with, played together so the mark appears with an overshooting pop.
                ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(mCheckmark, "alpha", 1.0f);
                alphaAnimation.setDuration(300);

                ObjectAnimator scaleXAnimation = ObjectAnimator.ofFloat(mCheckmark, "scaleX", 1.0f);
                scaleXAnimation.setInterpolator(new AnticipateOvershootInterpolator());
                scaleXAnimation.setDuration(600);

                ObjectAnimator scaleYAnimation = ObjectAnimator.ofFloat(mCheckmark, "scaleY", 1.0f);
                scaleYAnimation.setInterpolator(new AnticipateOvershootInterpolator());
                scaleYAnimation.setDuration(600);

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(alphaAnimation, scaleXAnimation, scaleYAnimation);

                animatorSet.addListener(new Animator.AnimatorListener()
                {
                    @Override
                    public void onAnimationStart(Animator animation)
                    {
                        // The chime starts 200 ms into the animation.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                MediaPlayer.create(getActivity(), R.raw.affirm_chime).start();
                            }
                        }, 200);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        // Navigation waits 500 ms after the animation ends so the finished
                        // checkmark stays visible briefly; setting the block flag first keeps
                        // onPause from backing out.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                mShouldBlockBackPress = true;
                                FragmentNavigationManager.navigateToFragment(getActivity(), ExpressExamAcuityTestFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD);
                            }
                        }, 500);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation)
                    {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation)
                    {

                    }
                });

                animatorSet.start();
            }
        });
    }
}
