package com.evdedex.mobile.android.ui.chat.survey;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.evdedex.mobile.android.model.Survey;

/**
 * The survey's pages: the header page, then one page per visible question.
 */
public class SurveyFragmentAdapter extends FragmentStatePagerAdapter {

    private final Survey survey;
    private int count;

    public SurveyFragmentAdapter(FragmentManager fm, Survey survey) {
        super(fm);
        this.survey = survey;
        // The count is one more than the survey's size, because position 0 is the header page.
        this.count = survey.getSize() + 1;
    }

    @Override
    public Fragment getItem(int position) {
        SurveyPageFragment page = new SurveyPageFragment();
        Bundle args = new Bundle();
        // Every page gets the whole survey together with its own position under "page_position".
        args.putSerializable(Survey.PRE_CHAT_SURVEY_PARAMS_NAME, survey);
        args.putInt("page_position", position);
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return count;
    }

    /** Changes the number of pages (when answers show or hide questions). */
    public void setCount(int count) {
        this.count = count;
        // A ViewPager throws if its adapter's count changes without this notification. Pages
        // already made are kept, because FragmentStatePagerAdapter reports their positions as
        // unchanged.
        notifyDataSetChanged();
    }
}
