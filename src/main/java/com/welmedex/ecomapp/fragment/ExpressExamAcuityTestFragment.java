/*
 * Runs a three-round spoken eye test: each round shows a letter chart, records the microphone into
 * one MP3 file, and moves on once the user falls silent after speaking. onViewCreated plays the
 * left-eye instruction and then starts startTest on a worker thread. startTest opens the recorder
 * and encoder, calibrates the room's noise through calibrateSilence, and polls until the detector
 * timer sets mIsSilenceDetected. Each round change plays the next instruction, and when it
 * finishes the detector starts again, appending encoded audio and a ding to the same file. After
 * round three the file is uploaded and the bus result picks the next page, while the shared mAbort
 * flag stops every timer, delayed callback and loop.
 */
package com.welmedex.ecomapp.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.listener.BackButtonListener;
import com.welmedex.ecomapp.model.ExpressExamTestFragment;
import com.welmedex.ecomapp.model.rest.ExpressExamMediaUploadResult;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.AnimationHelper;
import com.welmedex.ecomapp.utils.DebugHelper;
import com.welmedex.ecomapp.utils.FileUtils;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.MMPrefs;
import com.welmedex.ecomapp.utils.MMType;
import com.welmedex.ecomapp.utils.StringUtils;
import com.welmedex.ecomapp.utils.TrackingHelper;
import com.naman14.androidlame.AndroidLame;
import com.naman14.androidlame.LameBuilder;
import com.squareup.otto.Subscribe;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import retrofit.mime.TypedByteArray;

public class ExpressExamAcuityTestFragment extends ProgressFragment implements AnimateBack, BackButtonListener, ExpressExamTestFragment {

    /**
     * Sent as the tracked page name and as "PreviousPage" in the error extras built by
     * handleError.
     */
    private String mPageName = "Acuity Test";

    private ImageView mTextImage;
    private TextView mReskinInstructionsText;
    private View mReskinLettersContainer;
    /**
     * Private app file that gets the detector's MP3 frames and the ding bytes for all three
     * rounds; startTest closes it after its loop.
     */
    private FileOutputStream mAudioOutputStream;
    private AudioRecord mAudioRecord;
    private String mMp3FilePath;
    private Timer mAudioDetectorTimer;
    private AndroidLame mAndroidLame;
    private MediaPlayer mediaPlayer;
    /**
     * Window brightness saved in onResume and put back in onPause, since the test forces full
     * brightness while shown.
     */
    private float mCurrentBrightness;
    private ImageView mVisualizerLine;
    private View mLineAnimationLayout;
    private byte[] mDingAudioBytes;
    /**
     * Lowest threshold in dB that a tick's peak must exceed to count as speech.
     */
    private static final double HUMAN_SPEECH_DB = 40;
    /**
     * Multiplier applied to the calibrated room level to derive the speech threshold.
     */
    private static final double SOUND_INTENSITY_THRESHOLD =  1.8;
    private boolean block;
    /**
     * The value 20 * log10(0) yields when a buffer has no positive sample; such ticks are kept out
     * of the sample list.
     */
    private final double INVALID_VALUE = Double.NEGATIVE_INFINITY;
    /**
     * Milliseconds of quiet after the last detected speech that end a round.
     */
    private final long MAX_SILENCE_DURATION = 2000; // 2 seonds length
    /**
     * Set only by abortTest and never cleared here, so each delayed callback, timer tick and the
     * test loop check it and stop; once set, onResume sends the user back to the landing page.
     */
    private boolean mAbort = false;
    /**
     * Set by a successful upload or by the skip path, and it turns abortTest into a no-op, so the
     * onPause that follows navigation does not abort a finished test.
     */
    private boolean mTestComplete = false;
    /**
     * Round number, from 1 to 3; startTest's loop ends when it reaches 4.
     */
    private int currentStep = 0;
    /**
     * Sample rate in Hz shared by AudioRecord and the LAME encoder's input and output.
     */
    private int frequency = 44100;
    /**
     * Minimum buffer size reported by AudioRecord.getMinBufferSize, used as the read length on
     * every tick.
     */
    private int mBufferSize;
    /**
     * Scratch peak for the decibel helpers, reset to 0 after each call so ticks do not carry peaks
     * over.
     */
    private int mAmplitude;
    private volatile boolean mIsSilenceDetected = false; // set by the detector timer, polled by the test thread
    /**
     * Filled by both the calibration and detector timers and cleared at the end of each phase;
     * only the calibration phase averages it.
     */
    private ArrayList mDecibelSamples = new ArrayList<Double>();
    private double mCurrentVolumeDecibels;
    /**
     * Average room level in dB measured during calibration, the base of the detector's speech
     * threshold.
     */
    private double mSilenceAverageDb;
    /**
     * Time of the last detected speech, with -1 meaning none yet in this round, so a round can't
     * end before the user has spoken; calibration also uses it as its start time.
     */
    private long mLastSampleTakenTime = -1;
    /**
     * True while a width pulse runs, so new speech ticks do not stack pulses.
     */
    private boolean mVisualizerAnimating;
    private boolean mUsingVariant;

    /**
     * Registers for upload results, saves the window brightness and then forces full brightness; a
     * test aborted by an earlier pause cannot resume, so it returns to the landing page.
     */
    @Override
    public void onResume() {
        super.onResume();
        App.bus.register(this);
        // Must run before setBrightness, otherwise the saved value would already be the forced
        // 1.0.
        getCurrentBrightness();
        setBrightness(1.0f);
        setContentShown(true);
        if (mAbort) {
            FragmentNavigationManager.navigateBackToFragment((MyActivity) getActivity(), ExamAcuityLandingFragment.class);
        }

    }

    /**
     * Leaving the screen unregisters from the bus, restores brightness and aborts any unfinished
     * test.
     */
    @Override
    public void onPause() {
        super.onPause();
        App.bus.unregister(this);
        setBrightness(mCurrentBrightness);
        abortTest();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Instructions start visible and the letter container hidden; later cross-fades swap them
        // each round.
        View root = inflater.inflate(R.layout.exam_acuity_test, null);

        TrackingHelper.Companion.trackPageWithPageFlowData(
                mPageName,
                "Acuity",
                TrackingHelper.Companion.getTrackingProductList(App.expressExamEligibilityInfo),
                TrackingHelper.Companion.getExamPageFlowType(App.expressExamEligibilityInfo),
                null
        );

        mTextImage = root.findViewById(R.id.acuity_text_image_view);

        mReskinInstructionsText = root.findViewById(R.id.reskin_eye_instructions_text);
        mReskinInstructionsText.setVisibility(View.VISIBLE);
        mReskinLettersContainer = root.findViewById(R.id.reskin_letters_container);
        mReskinLettersContainer.setVisibility(View.GONE);

        this.mVisualizerLine = root.findViewById(R.id.animation_line_image_view);
        mLineAnimationLayout = root.findViewById(R.id.animation_line_layout);

        Toolbar toolbar = root.findViewById(R.id.acuity_test_toolbar);
        ((MyActivity)getActivity()).setNavigationAsset(toolbar, R.drawable.ic_back, R.color.white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        toolbar.setVisibility(View.GONE);

        // Outside production the toolbar is shown with a skip button that uploads a bundled sample
        // instead of a real recording.
        if (MMPrefs.BUILD_STATE != MMType.PRODUCTION) {
            toolbar.setVisibility(View.VISIBLE);
            Button skipButton = new Button(new ContextThemeWrapper(getActivity(), R.style.button_blue_secondary_transparent));
            skipButton.setText("SKIP buddon");
            skipButton.setOnClickListener(v -> {
              try {
                handleSkipButtonClicked();
              } catch (Exception e) {
                Toast.makeText(getActivity(), "Failed to upload the debug video", Toast.LENGTH_SHORT).show();
              }
            });
            Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT, Gravity.END);
            params.rightMargin = getResources().getDimensionPixelSize(R.dimen.space_medium);
            skipButton.setLayoutParams(params);
            skipButton.setGravity(Gravity.CENTER);
            toolbar.addView(skipButton);
        }

        // Calculate the size of the images based on the device's measurements.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Converts the height to physical size: inches, then millimetres, then pixels per
        // millimetre (the variable holds px/mm). For example, 2400 px at 400 ydpi gives 6 in,
        // 152.4 mm and about 15.75 px/mm, so the chart is 15.75 * 5.5 ≈ 86 px tall, which makes it
        // about 5.5 mm on any screen.
        float screenHeightInches = metrics.heightPixels / metrics.ydpi;
        float screenHeightMM = 25.4f * screenHeightInches;
        float screenHeightScaledPixels = metrics.heightPixels / screenHeightMM;

        float reskinHeight =  screenHeightScaledPixels * 5.5f;

        ImageView acuityLettersImage = mTextImage;

        // Only the height is fixed; the width is left to wrap the drawable.
        acuityLettersImage.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        acuityLettersImage.getLayoutParams().height = (int) reskinHeight;

        return root;
    }

    /**
     * Reads the whole raw resource into memory, then aborts the live test before setting
     * mTestComplete, so the recorder and timers really stop while later abortTest calls do
     * nothing. With the debug override on it fakes a successful upload directly; otherwise it
     * uploads the sample and waits for the bus result.
     */
    private void handleSkipButtonClicked() throws IOException {
        InputStream inputStream = getResources().openRawResource(R.raw.test_mp3);

        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        int bufferSize = 1024 * 10;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        // read returns -1 at end of stream, so the loop stops there or on an empty read.
        while ((len = inputStream.read(buffer, 0, bufferSize)) > 0) {
            byteBuffer.write(buffer, 0, len);
        }

        byte[] audioBytes = byteBuffer.toByteArray();
        abortTest();
        mTestComplete = true;
        if (DebugHelper.isOverrideEnabled(App.isOverridingFailAcuityAudio)) {
            ExpressExamMediaUploadResult mediaUploadResult = new ExpressExamMediaUploadResult();
            mediaUploadResult.success = true;
            acuityAudioUploadFinished(mediaUploadResult);
        } else {
            RestSingleton.getInstance().uploadAcuityAudio(new TypedByteArray("audio/mpeg", audioBytes), "audio/mpeg",1);
        }
    }

    /**
     * Timeline: one second after the view exists the left-eye instruction plays, and 500 ms after
     * it ends the round-1 chart fades in and recording starts. Each delayed step checks mAbort
     * again, because the user may have left while it waited.
     */
    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mReskinInstructionsText.setVisibility(View.VISIBLE);
        mReskinInstructionsText.setText(getActivity().getString(R.string.cover_left_eye));

        // A Handler built here is bound to the main thread's looper, which the view callbacks run
        // on.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mAbort) {return;}
                mediaPlayer = MediaPlayer.create(getActivity(), R.raw.acuity_instruction_left);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mAbort) {return;}
                                setTextImage(1);
                                // startTest busy-waits for silence, so it needs its own thread
                                // rather than the main thread.
                                Thread thread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        startTest();
                                    }
                                });
                                thread.start();

                            }
                        }, 500);

                    }
                });
                mediaPlayer.start();
            }
        }, 1000);

    }

    /**
     * Every 10 ms on the timer thread it reads one byte buffer and records its peak dB. Once 500
     * ms have passed since the start it averages the samples into mSilenceAverageDb, cancels
     * itself and hands over to startAudioDetector.
     */
    private void calibrateSilence() {
        if (mAbort) {return;}

        mLastSampleTakenTime = Calendar.getInstance().getTimeInMillis();
        mAudioDetectorTimer = new Timer();
        mAudioDetectorTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mAbort) {return;}
                // Measured before the read, so the read on the final tick still counts toward the
                // average.
                boolean silenceTimeoutReached = Calendar.getInstance().getTimeInMillis() - mLastSampleTakenTime >= 500;
                byte[] samples = new byte[mBufferSize];
                int result = mAudioRecord.read(samples, 0, mBufferSize);

                // A failed or empty read skips the whole tick, including the timeout check, so
                // calibration waits for a successful read.
                if (result > 0) {

                    mCurrentVolumeDecibels = calculateCurrentDecibels(samples, result);
                    if (mCurrentVolumeDecibels != INVALID_VALUE) {
                        mDecibelSamples.add(mCurrentVolumeDecibels);
                    }


                    if (silenceTimeoutReached) {
                        // If every tick gave negative infinity the list is empty and averageDb
                        // returns 0, which leaves the threshold at HUMAN_SPEECH_DB.
                        mSilenceAverageDb = averageDb(mDecibelSamples);
                        mAudioDetectorTimer.cancel();
                        mDecibelSamples.clear();
                        // Resetting to -1 means the detector's silence timer only begins after the
                        // first detected speech.
                        mLastSampleTakenTime = -1;
                        startAudioDetector();
                    }
                }
            }
        }, 10, 10);
    }

    /**
     * Every 10 ms: shows the visualizer, reads up to mBufferSize samples, appends their MP3
     * encoding to the file, and compares the tick's peak dB with a threshold derived from
     * calibration. Speech refreshes the last-speech time and pulses the visualizer. Two seconds
     * after the last speech, on a quiet tick, it stops itself, appends a ding and raises
     * mIsSilenceDetected for startTest.
     */
    private void startAudioDetector() {
        if (mAbort) {return;}

        mAudioDetectorTimer = new Timer();
        mAudioDetectorTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mAbort) {return;}
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLineAnimationLayout.setVisibility(View.VISIBLE);
                    }
                });

                // Computed from the previous speech time before this tick is judged; it stays
                // false until speech has been heard this round.
                boolean silenceTimeoutReached = mLastSampleTakenTime != -1 && Calendar.getInstance().getTimeInMillis() - mLastSampleTakenTime >= MAX_SILENCE_DURATION;

                // Buffers sized for five minutes of two-channel 44.1 kHz audio: 44100 * 2 * 5 =
                // 441000 shorts, and 441000 * 2 * 1.25 + 7200 = 1,109,700 bytes for MP3 output.
                final int minutes = 5;
                short[] pulseData = new short[frequency * 2 * minutes];
                byte[] mp3Data = new byte[(int) (pulseData.length * 2 * 1.25 + 7200.0)];

                int result = mAudioRecord.read(pulseData, 0, mBufferSize);
                if (result > 0) {

                    // Recording is mono, so the same buffer is given as left and right channel,
                    // and the output is set to one channel.
                    int cbLameEncoded = mAndroidLame.encode(pulseData, pulseData, result, mp3Data);
                    if (cbLameEncoded > 0) {
                        try {
                            // A write failure is ignored and recording goes on.
                            mAudioOutputStream.write(mp3Data, 0, cbLameEncoded);
                        } catch (IOException e) {
                            // ignore
                        }
                        // Level detection runs only on ticks where the encoder produced output
                        // bytes.
                        mCurrentVolumeDecibels = calculateCurrentDecibels(pulseData, result);
                        if (mCurrentVolumeDecibels != INVALID_VALUE) {
                            mDecibelSamples.add(mCurrentVolumeDecibels);
                        }

                        // For example, a room at 30 dB gives max(54, 40) = 54 dB, and a room at 20
                        // dB gives max(36, 40) = 40 dB.
                        double silenceThresholdDb = Math.max(mSilenceAverageDb * SOUND_INTENSITY_THRESHOLD, HUMAN_SPEECH_DB);

                        // Loud rooms get a fixed 70 dB threshold, which matches a peak sample of
                        // about 3162 out of 32767. A room at 45 dB gives 81, which is over 70, so
                        // the threshold is capped at 70.
                        if (mSilenceAverageDb > 55
                                || silenceThresholdDb > 70) {
                            mUsingVariant = true;
                            silenceThresholdDb = 70;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mUsingVariant) {
                                        if(!block) {
                                            block = true;
                                        }
                                    }
                                }
                            });

                        } else if (mSilenceAverageDb > HUMAN_SPEECH_DB) {
                            silenceThresholdDb = mSilenceAverageDb * 1.5;
                        }

                        // Negative infinity never exceeds the threshold, so silent buffers count
                        // as no speech.
                        boolean humanVoiceDetected = mCurrentVolumeDecibels > silenceThresholdDb;

                        if (humanVoiceDetected) {
                            // Each loud tick restarts the two-second silence window.
                            mLastSampleTakenTime = Calendar.getInstance().getTimeInMillis();
                        }

                        final boolean isDetectingSpeech = humanVoiceDetected;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                animateVisualizerLine(isDetectingSpeech);
                            }
                        });

                        // Both conditions must hold: two seconds since the last speech and a quiet
                        // current tick.
                        if (silenceTimeoutReached && !humanVoiceDetected) {
                            mAudioDetectorTimer.cancel();
                            try {
                                // The ding's raw bytes go straight after this round's encoded
                                // frames in the same file.
                                mAudioOutputStream.write(getDingAudioBytes());
                            } catch (IOException ioException) {
                                // ignore
                            }
                            // Set after the timer is cancelled and the state reset; startTest
                            // polls this volatile flag and clears it.
                            mIsSilenceDetected = true;
                            mDecibelSamples.clear();
                            mLastSampleTakenTime = -1;
                        }

                    }
                }

            }
        }, 10, 10);
    }

    /**
     * Loads the ding resource once and caches it; a null or empty cache is read again.
     */
    private byte[] getDingAudioBytes() throws IOException{
        if (mDingAudioBytes == null || mDingAudioBytes.length == 0) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            BufferedInputStream input = new BufferedInputStream(getActivity().getResources().openRawResource(R.raw.ding));
            byte data[] = new byte[1024];

            int count = 0;
            while ((count = input.read(data)) > 0) {
                output.write(data, 0, count);
            }

            output.flush();
            mDingAudioBytes = output.toByteArray();
        }

        return mDingAudioBytes;
    }

    /**
     * On speech, and only when no pulse is running, widens the line to seven times its measured
     * width over 200 ms with deceleration, then back over 100 ms; for example 4 px goes to 28 px
     * and back to 4 px.
     */
    private void animateVisualizerLine(boolean isDetectingSpeech) {
        if (isDetectingSpeech && !mVisualizerAnimating) {
            int startWidth = mVisualizerLine.getMeasuredWidth();
            int midWidth = startWidth * 7;
            int endWidth = startWidth;
            ValueAnimator startAnimator = animateLine(startWidth, midWidth);
            startAnimator.setDuration(200);
            startAnimator.setInterpolator(new DecelerateInterpolator());
            ValueAnimator endAnimator = animateLine(midWidth, endWidth);
            endAnimator.setDuration(100);
            AnimatorSet set = new AnimatorSet();
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    mVisualizerAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    mVisualizerAnimating = false;
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            set.playSequentially(startAnimator, endAnimator);
            set.start();
        }

    }

    /**
     * Each animation frame writes the width into the layout params and sets them again, so the
     * view is laid out anew at every step.
     */
    private ValueAnimator animateLine(int startingWidth, int endingWidth) {
        final ValueAnimator animator = ValueAnimator.ofInt(startingWidth, endingWidth);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate (ValueAnimator updatedAnimation){
                int newWidth = (int) updatedAnimation.getAnimatedValue();
                ViewGroup.LayoutParams params = mVisualizerLine.getLayoutParams();
                params.width = newWidth;
                mVisualizerLine.setLayoutParams(params);
            }
        });
        return animator;
    }

    /**
     * Consumes back: stops the test and returns to the landing page rather than the previous
     * screen.
     */
    @Override
    public boolean onBackPressed() {
        abortTest();
        FragmentNavigationManager.navigateBackToFragment((MyActivity) getActivity(), ExamAcuityLandingFragment.class);
        return true;
    }

    /**
     * Does nothing once the test is complete. The flag is set first so pending callbacks bail out;
     * then the timer is cancelled and the player and recorder stopped. All of these share one try
     * block, so the first exception, such as a player that is still null, skips the remaining
     * steps.
     */
    private void abortTest() {
        Log.d("acuity", "testAborted");
        if (!mTestComplete) {
            mAbort = true;
            if (mAudioDetectorTimer != null) {
                mAudioDetectorTimer.cancel();
            }
            try {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mAudioRecord.stop();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Posts to the UI thread because the test thread calls it. Fading in sets the drawable before
     * raising alpha to 1 over 500 ms; fading out only lowers alpha.
     */
    public void animateAcuityText(final ImageView imageView, final int imageText, final boolean fadeIn, final Animator.AnimatorListener animatorListener) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAbort) {return;}
                    if (fadeIn) {
                        imageView.setImageResource(imageText);
                        imageView.animate().alpha(1).setDuration(500).setListener(animatorListener).start();
                    } else {
                        imageView.animate().alpha(0).setDuration(500).setListener(animatorListener).start();
                    }
                }
            });
        }
    }

    /**
     * Stores the round, fades the instructions out in favour of the letters, and shows the chart
     * for rounds 1 to 3; other values only update the step and fade.
     */
    public void setTextImage(final int textImage) {
        this.currentStep = textImage;
        toggleFadeInReskinInstructionView(null,false, 500);
        switch (textImage) {
            case 1: {
                animateAcuityText(mTextImage, R.drawable.acuity_letters_round_1, true, null);
                break;
            }
            case 2: {
                animateAcuityText(mTextImage, R.drawable.acuity_letters_round_2, true, null);
                break;
            }
            case 3: {
                animateAcuityText(mTextImage, R.drawable.acuity_letters_round_3, true, null);
                break;
            }

        }
    }

    /**
     * Returns 0 (the size) for an empty list, so callers get a plain zero level rather than a
     * division by zero.
     */
    private double averageDb(@NonNull List<Double> arr) {
        int s = arr.size();
        if (arr.size() == 0) {
            return s;
        }

        double sum = 0;
        for (double a: arr) {
            sum += a;
        }

        return sum / arr.size();
    }

    /**
     * Blocking worker routine. It records into a randomly named private file, polls
     * mIsSilenceDetected in a tight loop, and advances rounds 1→2→3→4. Afterwards it stops the
     * recorder and closes the file, then uploads the file if not aborted or deletes it if aborted.
     * Any exception leads to the disqualified page.
     */
    private void startTest() {
        if (mAbort) {return;}
        mMp3FilePath = UUID.randomUUID().toString() + ".mp3";


        // Setup pipeline for recording.
        try {
            mAudioOutputStream = getActivity().openFileOutput(mMp3FilePath, Context.MODE_PRIVATE);
            mBufferSize = AudioRecord.getMinBufferSize(frequency, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // The record buffer is twice the minimum, giving room beyond the size of each read.
            mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, frequency, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, mBufferSize * 2);

            mAndroidLame = new LameBuilder().setInSampleRate(frequency).setOutChannels(1).setOutSampleRate(frequency).build();
            mAudioRecord.startRecording();

            // Calibration runs on a timer thread and chains into the detector, so this thread only
            // watches the shared flags.
            calibrateSilence();

            while (!mAbort && currentStep <= 3) {
                if (mIsSilenceDetected) {
                    currentStep++;
                    mIsSilenceDetected = false;
                    // Silence after round 1 shows the right-eye instruction and after round 2 the
                    // both-eyes one; silence after round 3 makes the step 4, which no case
                    // handles, and the loop exits.
                    switch (currentStep) {
                        case 2:
                            toggleFadeInReskinInstructionView(getActivity().getString(R.string.cover_right_eye), true, 300);
                            // The player's completion shows the new round's chart and restarts the
                            // detector.
                            playAudio(currentStep, R.raw.acuity_instruction_right);
                            break;
                        case 3:
                            toggleFadeInReskinInstructionView(getActivity().getString(R.string.uncover_both_eyes),true, 300);
                            playAudio(currentStep, R.raw.acuity_instruction_both);
                            break;
                    }
                }
            }

            try {
                mAudioRecord.stop();
                mAudioOutputStream.close();
            } catch (IOException e) {
                handleError("AcuityTestException1", e.getMessage());
            }

            // The upload result comes back through the bus to acuityAudioUploadFinished, not as a
            // return value.
            if (!mAbort) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setContentShown(false);
                    }
                });

                try {
                    byte[] audioFileBytes = FileUtils.readFileToBytes(getActivity().getFileStreamPath(mMp3FilePath));
                    RestSingleton.getInstance().uploadAcuityAudio(new TypedByteArray("audio/mpeg", audioFileBytes), "audio/mpeg",1);
                } catch (IOException e) {
                    handleError("AcuityTestException2", e.getMessage());
                }

            } else {
                cleanUpFiles();
            }
        } catch (Exception e) {
            handleError("AcuityTestException3", e.getMessage());
        }
    }

    /**
     * Runs on the UI thread; blank text keeps the current instruction. The two cases pass the
     * views to crossFadeViews in swapped order, to show either the instructions or the letters.
     */
    private void toggleFadeInReskinInstructionView(final String updatedInstructionText, final boolean fadeInInstructions, final long duration) {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAbort) {return;}
                if (StringUtils.isNotBlank(updatedInstructionText)) {
                    mReskinInstructionsText.setText(updatedInstructionText);
                }

                if (fadeInInstructions) {
                    AnimationHelper.Companion.crossFadeViews(mReskinLettersContainer, mReskinInstructionsText, duration).start();
                } else {
                    AnimationHelper.Companion.crossFadeViews(mReskinInstructionsText, mReskinLettersContainer, duration).start();
                }
            }
        });
    }




    /**
     * Opens the disqualified page with the error type, message and this page name; it does nothing
     * when the fragment is detached.
     */
    private void handleError(String errorType, String description) {
        if (getActivity() != null) {
            Bundle extras = new Bundle();
            extras.putString("ErrorType", errorType);
            extras.putString("ErrorDescription", description);
            extras.putString("PreviousPage", mPageName);
            FragmentNavigationManager.navigateToFragment(getActivity(), ExamDisqualifiedFragment.class, true, extras, FragmentNavigationManager.NavAnimDirection.NONE);
        }
    }

    /**
     * Hides the visualizer while the instruction plays (the detector shows it again), then 500 ms
     * after playback shows the chart for the given round number and restarts the detector.
     */
    private void playAudio(final int  audiofile, int resource) {
        if (mAbort) {return;}
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLineAnimationLayout.setVisibility(View.INVISIBLE);
            }
        });

        this.mediaPlayer = MediaPlayer.create(getActivity(), resource);
        this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setTextImage(audiofile);
                        startAudioDetector();
                    }
                }, 500);
            }
        });
        this.mediaPlayer.start();
    }

    /**
     * Bus subscriber for upload results, also called directly by the skip path. Success marks the
     * test complete, so the following onPause does not abort it, deletes the local file and moves
     * on; failure goes to the disqualified page.
     */
    @Subscribe
    public void acuityAudioUploadFinished(ExpressExamMediaUploadResult result) {
        if (result.success) {
            mTestComplete = true;
            cleanUpFiles();
            FragmentNavigationManager.navigateToFragment(getActivity(), ExamAcuityCompleteFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD);
        } else {
            handleError("AcuityTestUpload4", "Acuity audio upload failed.");
        }
    }

    private void cleanUpFiles() {
        // The skip path never sets a file name, so nothing is deleted there.
        if (StringUtils.isNotEmpty(mMp3FilePath)) {
            getActivity().getFileStreamPath(mMp3FilePath).delete();
        }
    }

    /**
     * bufferReadResult counts bytes, so pairs are read as little-endian 16-bit samples and an odd
     * trailing byte is ignored. Only positive samples can raise the peak above 0. For example, a
     * peak of 1000 gives 20 * log10(1000) = 60 dB, and all-negative or zero audio gives negative
     * infinity.
     */
    private double calculateCurrentDecibels(byte[] buffer, int bufferReadResult) {
        short sData;

        for (int i = 0; i < bufferReadResult/2; i++) {
            sData = getShort(buffer[2*i], buffer[2*i+1]);

            if (sData > mAmplitude) {
                mAmplitude = sData; // TODO: do positive values really matter for our sample? or should we take this out?
            }
        }

        // Calculate the dB from the amplitude
        double db = 20 * Math.log10(mAmplitude);
        mAmplitude = 0;
        return db;
    }

    /**
     * Same peak-to-dB rule as the byte version, but the count is in samples.
     */
    private double calculateCurrentDecibels(short[] buffer, int bufferReadResult) {
        short sData;

        for (int i = 0; i < bufferReadResult; i++) {
            sData = buffer[i];
            if (sData > mAmplitude) {
                mAmplitude = sData; // TODO: do positive values really matter for our sample? or should we take this out?
            }
        }

        // Calculate the dB from the amplitude
        double db = 20 * Math.log10(mAmplitude);
        mAmplitude = 0;
        return db;
    }

    private void getCurrentBrightness() {
        // A value of -1 here means the window uses the system brightness, and restoring it returns
        // control to the system.
        mCurrentBrightness = getActivity().getWindow().getAttributes().screenBrightness;
    }

    private void setBrightness(float percent) {
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.screenBrightness = percent;
        getActivity().getWindow().setAttributes(layoutParams);
    }

    // Combines two little-endian bytes into a 16-bit sample.
    private short getShort(byte argB1, byte argB2) {
        // The low byte is masked so it isn't sign-extended; the high byte keeps its sign. For
        // example, 0x34 and 0x12 give 0x1234 = 4660.
        return (short)((argB1 & 0xFF) | (argB2 << 8));
    }

}
