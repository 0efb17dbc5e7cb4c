/*
 * Builds a watch setup wizard as a ViewPager whose pages ask, in turn, when the lenses were last
 * changed, how long they are worn and how many lenses remain, then optionally which patient is the
 * primary user, and finally show a ready page. The page order depends on whether both eyes share
 * one wear length and on whether LensGaugeSettings holds a non-empty patient name list. Each
 * question page inflates a layout and waits for its WatchViewStub to inflate. It then fills a
 * WearableListView, scrolls it to the value stored in LensGaugeSettings, and reports that value to
 * the SetUpListener at once. After that it reports every new centered item. Each page view is
 * added to the container when it is instantiated and removed when destroyed, and the view itself
 * serves as the page key.
 */
package com.welmedex.ecomapp.wear.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.wearable.view.WatchViewStub;
import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.wear.EyePosition;
import com.welmedex.ecomapp.wear.fragment.SetUpPagerFragment;
import com.welmedex.ecomapp.wear.model.LensGaugeSettings;

import java.util.List;

public class SetUpGridPagerAdapter extends PagerAdapter {

    /**
     * When true, a single change-date page and a single wear-length page cover both eyes with
     * EyePosition.BOTH, instead of one of each per eye. Lens quantity is still asked separately
     * for each eye.
     */
    private final boolean mHasSameLengthInBothEyes;
    private final Context mContext;
    /**
     * Receives every answer twice over: once with the stored default when a page's layout
     * inflates, and again each time the user centers a different list item.
     */
    private final SetUpPagerFragment.SetUpListener mListener;

    public SetUpGridPagerAdapter(Context context, SetUpPagerFragment.SetUpListener listener, boolean hasSameLengthInBothEyes) {
        mHasSameLengthInBothEyes = hasSameLengthInBothEyes;
        mContext = context;
        mListener = listener;
    }

    @Override
    public int getCount() {
        // The count is recomputed from settings on every call, so it must use the same
        // patient-list test that instantiateItem uses to decide what the second-to-last page is.
        boolean hasMultiplePatients = false;
        if(LensGaugeSettings.getInstance().getPatientNameList(mContext) != null && LensGaugeSettings.getInstance().getPatientNameList(mContext).size() > 0) {
            hasMultiplePatients = true;
        }
        // There are 5 base pages in shared mode and 7 in per-eye mode, plus one primary-user page
        // when patients exist. For example, per-eye mode with two stored patients gives 7 + 1 = 8.
        return mHasSameLengthInBothEyes ? (hasMultiplePatients ? 6 : 5) : (hasMultiplePatients ? 8 : 7);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // In shared mode the pages are: 0 date, 1 length, 2 left quantity, 3 right quantity, 4
        // primary user or ready, and 5 ready. Per-eye mode runs the left-eye trio at 0–2, then the
        // right-eye trio at 3–5, then the same tail.
        if(mHasSameLengthInBothEyes) {
            if(position == 0) {
                return instantiateItemForChangeDateQuestion(container, EyePosition.BOTH);
            } else if(position == 1) {
                return instantiateItemForWearLengthQuestion(container, EyePosition.BOTH);
            } else if(position == 2) {
                return instantiateItemForQtyRemainingQuestion(container, EyePosition.LEFT);
            } else if(position == 3) {
                return instantiateItemForQtyRemainingQuestion(container, EyePosition.RIGHT);
            } else if(position == 4) {
                boolean hasMultiplePatients = false;
                if(LensGaugeSettings.getInstance().getPatientNameList(mContext) != null && LensGaugeSettings.getInstance().getPatientNameList(mContext).size() > 0) {
                    hasMultiplePatients = true;
                }
                // With no patients, this position is the last page (count 5), so it shows ready.
                // Otherwise the primary-user page goes here and ready moves to position 5.
                if(!hasMultiplePatients) {
                    return instantiateItemForReady(container);
                } else {
                    return instantiateItemForPrimaryUser(container);
                }
            } else if(position == 5) {
                return instantiateItemForReady(container);
            }
        } else {
            if(position == 0) {
                return instantiateItemForChangeDateQuestion(container, EyePosition.LEFT);
            } else if(position == 1) {
                return instantiateItemForWearLengthQuestion(container, EyePosition.LEFT);
            } else if(position == 2) {
                return instantiateItemForQtyRemainingQuestion(container, EyePosition.LEFT);
            } else if(position == 3) {
                return instantiateItemForChangeDateQuestion(container, EyePosition.RIGHT);
            } else if(position == 4) {
                return instantiateItemForWearLengthQuestion(container, EyePosition.RIGHT);
            } else if(position == 5) {
                return instantiateItemForQtyRemainingQuestion(container, EyePosition.RIGHT);
            } else if(position == 6) {
                boolean hasMultiplePatients = false;
                if(LensGaugeSettings.getInstance().getPatientNameList(mContext) != null && LensGaugeSettings.getInstance().getPatientNameList(mContext).size() > 0) {
                    hasMultiplePatients = true;
                }
                // Same rule as the shared-mode branch, shifted two positions by the extra per-eye
                // date and length pages.
                if(!hasMultiplePatients) {
                    return instantiateItemForReady(container);
                } else {
                    return instantiateItemForPrimaryUser(container);
                }
            } else if(position == 7) {
                return instantiateItemForReady(container);
            }
        }
        // Reached only for a position at or beyond the count this adapter reports.
        return null;
    }

    /**
     * The list has 51 entries, and the centered index is the number of days ago: 0 is "Today", 1
     * is "Yesterday", and so on up to 50. The labels are built as fixed English strings, not taken
     * from resources.
     */
    private Object instantiateItemForChangeDateQuestion(ViewGroup container, final EyePosition eyePosition) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_question, container, false);
        WatchViewStub stub = (WatchViewStub) view.findViewById(R.id.watch_view_stub);
        // The text and list views are looked up only inside this callback because they exist only
        // once the stub has inflated its round or rectangular layout.
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub watchViewStub) {
                TextView tv = (TextView) view.findViewById(R.id.question);
                if (eyePosition == EyePosition.LEFT) {
                    tv.setText(R.string.change_date_question_left);
                } else if (eyePosition == EyePosition.RIGHT) {
                    tv.setText(R.string.change_date_question_right);
                } else {
                    tv.setText(R.string.change_date_question);
                }
                String[] daysAgoList = new String[51];
                daysAgoList[0] = "Today";
                daysAgoList[1] = "Yesterday";
                for (int i = 2; i < daysAgoList.length; i++) {
                    daysAgoList[i] = i + " days ago";
                }
                WearableListView list = (WearableListView) view.findViewById(R.id.change_date_list);
                list.setGreedyTouchMode(true);
                PagerQuestionAdapter adapter = new PagerQuestionAdapter(mContext, daysAgoList);
                list.setAdapter(adapter);
                list.addOnScrollListener(new WearableListView.OnScrollListener() {
                    @Override
                    public void onScroll(int i) {
                    }

                    @Override
                    public void onAbsoluteScrollChange(int i) {
                    }

                    @Override
                    public void onScrollStateChanged(int i) {
                    }

                    @Override
                    public void onCentralPositionChanged(int i) {
                        // The index maps directly to days ago, so centering "3 days ago" reports
                        // 3.
                        mListener.onLastChangeDateChanged(eyePosition, i);
                    }
                });
                // EyePosition.BOTH falls into the else branch and therefore starts from the right
                // eye's stored value. A stored value of 51 or more leaves the list at the top and
                // reports 0 ("Today").
                if (eyePosition == EyePosition.LEFT) {
                    int pos = LensGaugeSettings.getInstance().getLeftLastChangedDaysAgo(container.getContext());
                    if (pos < daysAgoList.length) {
                        list.scrollToPosition(pos);
                    } else {
                        pos = 0;
                    }
                    // Reporting the starting value here means the listener holds an answer even if
                    // the user never scrolls this page.
                    mListener.onLastChangeDateChanged(eyePosition, pos);
                } else {
                    int pos = LensGaugeSettings.getInstance().getRightLastChangedDaysAgo(container.getContext());
                    if (pos < daysAgoList.length) {
                        list.scrollToPosition(pos);
                    } else {
                        pos = 0;
                    }
                    mListener.onLastChangeDateChanged(eyePosition, pos);
                }
            }
        });
        container.addView(view);
        return view;
    }

    /**
     * Per-eye lists run from 0 to 50 days, with index equal to days. The both-eyes list runs from
     * 1 to 50 days, with index equal to days minus one, so every index crossing between list and
     * listener must add or subtract one in that case.
     */
    private Object instantiateItemForWearLengthQuestion(ViewGroup container, final EyePosition eyePosition) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_question, container, false);
        WatchViewStub stub = (WatchViewStub) view.findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub watchViewStub) {
                TextView tv = (TextView) view.findViewById(R.id.question);
                if (eyePosition == EyePosition.BOTH) {
                    tv.setText(R.string.change_wear_length_question);
                } else if (eyePosition == EyePosition.LEFT) {
                    tv.setText(R.string.change_wear_length_question_left_eye);
                } else if (eyePosition == EyePosition.RIGHT) {
                    tv.setText(R.string.change_wear_length_question_right_eye);
                }
                String[] dayOptions;
                if (eyePosition != EyePosition.BOTH) {
                    dayOptions = new String[51];
                    dayOptions[0] = "0 days";
                    dayOptions[1] = "1 day";
                    for (int i = 2; i < dayOptions.length; i++) {
                        dayOptions[i] = i + " days";
                    }
                } else {
                    // For both eyes the list starts at 1 day, so positions are offset by one
                    dayOptions = new String[50];
                    dayOptions[0] = "1 day";
                    for (int i = 1; i < dayOptions.length; i++) {
                        dayOptions[i] = (i + 1) + " days";
                    }
                }
                WearableListView list = (WearableListView) view.findViewById(R.id.change_date_list);
                list.setGreedyTouchMode(true);
                PagerQuestionAdapter adapter = new PagerQuestionAdapter(mContext, dayOptions);
                list.setAdapter(adapter);
                list.addOnScrollListener(new WearableListView.OnScrollListener() {
                    @Override
                    public void onScroll(int i) {
                    }

                    @Override
                    public void onAbsoluteScrollChange(int i) {
                    }

                    @Override
                    public void onScrollStateChanged(int i) {
                    }

                    @Override
                    public void onCentralPositionChanged(int i) {
                        // Restores the one-day offset. For example, centered index 13 shows "14
                        // days" and reports 14.
                        if (eyePosition == EyePosition.BOTH) {
                            mListener.onWearLengthChanged(eyePosition, i + 1);
                        } else {
                            mListener.onWearLengthChanged(eyePosition, i);
                        }
                    }
                });
                if (eyePosition == EyePosition.LEFT) {
                    // Math.max turns a negative stored length into 0. A stored length of 51 or
                    // more falls back to 0 without scrolling.
                    int pos = Math.max(0, LensGaugeSettings.getInstance().getLeftWearLengthInDays(container.getContext()));
                    if (pos < dayOptions.length) {
                        list.scrollToPosition(pos);
                    } else {
                        pos = 0;
                    }
                    mListener.onWearLengthChanged(eyePosition, pos);
                } else if (eyePosition == EyePosition.RIGHT) {
                    int pos = Math.max(0, LensGaugeSettings.getInstance().getRightWearLengthInDays(container.getContext()));
                    if (pos < dayOptions.length) {
                        list.scrollToPosition(pos);
                    } else {
                        pos = 0;
                    }
                    mListener.onWearLengthChanged(eyePosition, pos);
                } else {
                    // Shared mode seeds from the right eye's stored length, converted to a list
                    // index. For example, stored 14 gives position 13 and reports 14. Stored 0 or
                    // less gives position 0 and reports 1. Stored 51 gives position 50, which is
                    // out of range, so it resets to 0 and also reports 1.
                    int pos = Math.max(0, LensGaugeSettings.getInstance().getRightWearLengthInDays(container.getContext()) - 1);
                    if (pos < dayOptions.length) {
                        list.scrollToPosition(pos);
                    } else {
                        pos = 0;
                    }
                    mListener.onWearLengthChanged(eyePosition, pos + 1);
                }
            }
        });
        container.addView(view);
        return view;
    }


    /**
     * The list has 101 entries, with index equal to the number of lenses remaining (0 to 100).
     * Only LEFT and RIGHT are passed in here, since quantity is asked per eye in both modes.
     */
    private Object instantiateItemForQtyRemainingQuestion(ViewGroup container, final EyePosition eyePosition) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_question, container, false);
        WatchViewStub stub = (WatchViewStub) view.findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub watchViewStub) {
                TextView tv = (TextView) view.findViewById(R.id.question);
                if (eyePosition == EyePosition.LEFT) {
                    tv.setText(R.string.qty_remaining_question_left);
                } else if (eyePosition == EyePosition.RIGHT) {
                    tv.setText(R.string.qty_remaining_question_right);
                } else {
                    tv.setText(R.string.qty_remaining_question);
                }
                String[] qtyOptions = new String[101];
                qtyOptions[0] = "0 lenses";
                qtyOptions[1] = "1 lens";
                for (int i = 2; i < qtyOptions.length; i++) {
                    qtyOptions[i] = i + " lenses";
                }
                WearableListView list = (WearableListView) view.findViewById(R.id.change_date_list);
                list.setGreedyTouchMode(true);
                PagerQuestionAdapter adapter = new PagerQuestionAdapter(mContext, qtyOptions);
                list.setAdapter(adapter);
                list.addOnScrollListener(new WearableListView.OnScrollListener() {
                    @Override
                    public void onScroll(int i) {
                    }

                    @Override
                    public void onAbsoluteScrollChange(int i) {
                    }

                    @Override
                    public void onScrollStateChanged(int i) {
                    }

                    @Override
                    public void onCentralPositionChanged(int i) {
                        mListener.onQtyRemainingChanged(eyePosition, i);
                    }
                });
                // A stored count above 100 leaves the list at the top and reports 0 lenses.
                if (eyePosition == EyePosition.LEFT) {
                    int pos = LensGaugeSettings.getInstance().getLeftNumberOfLensesRemaining(container.getContext());
                    if (pos < qtyOptions.length) {
                        list.scrollToPosition(pos);
                    } else {
                        pos = 0;
                    }
                    mListener.onQtyRemainingChanged(eyePosition, pos);
                } else {
                    int pos = LensGaugeSettings.getInstance().getRightNumberOfLensesRemaining(container.getContext());
                    if (pos < qtyOptions.length) {
                        list.scrollToPosition(pos);
                    } else {
                        pos = 0;
                    }
                    mListener.onQtyRemainingChanged(eyePosition, pos);
                }
            }
        });
        container.addView(view);
        return view;
    }

    /**
     * The ready page reports nothing on inflation. onComplete fires only when its start button is
     * tapped. Unlike the other page builders, this method is public.
     */
    public Object instantiateItemForReady(ViewGroup container) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.ready, container, false);
        WatchViewStub stub = (WatchViewStub) view.findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub watchViewStub) {
                view.findViewById(R.id.start_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onComplete();
                    }
                });
            }
        });
        container.addView(view);
        return view;
    }


    /**
     * Only reached when the patient name list is non-empty. Names label the list, and the centered
     * index picks the id at the same index from the id list, so the two lists must stay aligned.
     */
    private Object instantiateItemForPrimaryUser(ViewGroup container) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_question, container, false);
        WatchViewStub stub = (WatchViewStub) view.findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub watchViewStub) {
                final List<String> patientNameList = LensGaugeSettings.getInstance().getPatientNameList(mContext);
                final List<String> patientIdList = LensGaugeSettings.getInstance().getPatientIdList(mContext);

                TextView tv = (TextView) view.findViewById(R.id.question);
                tv.setText(R.string.primary_user_question);
                String[] patientOptions = patientNameList.toArray(new String[patientNameList.size()]);
                WearableListView list = (WearableListView) view.findViewById(R.id.change_date_list);
                list.setGreedyTouchMode(true);
                PagerQuestionAdapter adapter = new PagerQuestionAdapter(mContext, patientOptions);
                list.setAdapter(adapter);
                list.addOnScrollListener(new WearableListView.OnScrollListener() {
                    @Override
                    public void onScroll(int i) {
                    }

                    @Override
                    public void onAbsoluteScrollChange(int i) {
                    }

                    @Override
                    public void onScrollStateChanged(int i) {
                    }

                    @Override
                    public void onCentralPositionChanged(int i) {
                        // The listener receives the patient id, not the displayed name.
                        mListener.onPrimaryUserChanged(patientIdList.get(i));
                    }
                });
                String currentId = LensGaugeSettings.getInstance().getPrimaryUserId(container.getContext());
                int pos = 0;
                if (currentId != null) {
                    // indexOf returns -1 for an unknown id, which Math.max turns into 0. An
                    // unknown or null primary user therefore defaults to the first patient.
                    pos = Math.max(patientIdList.indexOf(currentId), 0);
                }
                if (pos < patientOptions.length) {
                    list.scrollToPosition(pos);
                } else {
                    pos = 0;
                }
                // Seeds the listener with the id of whichever patient the list starts on.
                mListener.onPrimaryUserChanged(patientIdList.get(pos));
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that the instantiate methods added to the container.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // This works because every instantiate method returns the exact view it added as the page
        // key.
        return view == o;
    }
}
