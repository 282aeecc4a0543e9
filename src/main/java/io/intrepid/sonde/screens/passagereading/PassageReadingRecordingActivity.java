/*
 * Shows the passage to read while audio is recorded, and splits it into screen-sized pages when
 * needed. onCreate2 gets the text from the presenter. onFrameDetached paginates it using the text
 * view's measured size and reports the page count, and the presenter answers with showPassageText
 * for one page or showPagerView for more. Pager swipes are reported back to the presenter, which
 * drives navigation through setPage and the other view methods.
 */
package io.intrepid.sonde.screens.passagereading;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import io.intrepid.sonde.audio.AudioRecorderImpl;
import io.intrepid.sonde.base.BaseRecordingActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.models.CurrentExercise;
import io.intrepid.sonde.models.PassageReadingResultsMetadata;
import io.intrepid.sonde.models.UserMode;
import io.intrepid.sonde.screens.activitycomplete.SuccessActivity;
import io.intrepid.sonde.ui.PagerDotsLayout;
import io.sonde.R;

import java.util.ArrayList;
import java.util.List;

public class PassageReadingRecordingActivity extends BaseRecordingActivity<PassageReadingRecordingPresenter>
        implements PassageReadingRecordingView {

    @BindView
    ViewPager viewPager;

    @BindView
    LinearLayout passageReadingLayout;

    @BindView
    TextView passageReadingTextView;

    @BindView
    PagerDotsLayout pagerDotsLayout;

    private List<String> passages;
    private String passageText;
    private int pageCount;

    /**
     * Cuts the text into pages of up to maxNumberOfLines lines each. It measures with the view's
     * own paint, so the splits match the drawn text. Each page is trimmed, and null or empty text
     * gives zero pages.
     */
    private void paginate(String passageText) {
        int textWidth = passageReadingTextView.getMeasuredWidth();
        int maxTextHeight = passageReadingTextView.getMeasuredHeight();
        TextPaint textPaintInstance = passageReadingTextView.getPaint();

        int maxNumberOfLines = computeLinesPerPage(maxTextHeight, textPaintInstance);

        // A view shorter than one line gives zero here, which would let no characters onto a page,
        // so at least one line is used.
        if (maxNumberOfLines == 0) {
            maxNumberOfLines = 1;
        }

        pageCount = 0;
        int charactersFittedCount;
        while (passageText != null && !passageText.isEmpty()) {
            charactersFittedCount = 0;
            int linesFitted = 0;

            // breakText returns how many characters from the current offset fit in textWidth, so
            // each pass adds one line until the page's lines or the text run out.
            while (linesFitted < maxNumberOfLines && charactersFittedCount < passageText.length()) {
                charactersFittedCount += textPaintInstance.breakText(passageText.substring(charactersFittedCount),
                        true, textWidth, null);
                linesFitted++;
            }

            String subText = passageText.substring(0, charactersFittedCount);
            // Past the end of the text the next character counts as a space, so the last page is
            // never cut back.
            char nextCharacterToBeTrimmed = charactersFittedCount < passageText.length() ?
                    passageText.charAt(charactersFittedCount) : ' ';

            // Don't split a word across pages: cut back to the last space
            if (!Character.isWhitespace(nextCharacterToBeTrimmed)) {
                int lastSpaceIndex = subText.lastIndexOf(" ");
                // With no space, or only one at index 0, the whole chunk is kept even if it splits
                // a word. Example: if 9 characters of "the cat sat" fit, "the cat s" becomes "the
                // cat" and " sat" is left for the next page.
                if (lastSpaceIndex <= 0) {
                    lastSpaceIndex = subText.length();
                }

                subText = subText.substring(0, lastSpaceIndex);
            }

            // The cut-back space starts the remainder and is removed by trim on the next page.
            passageText = passageText.substring(subText.length());
            passages.add(subText.trim());
            pageCount++;
        }
    }

    /**
     * Line height is the font's top-to-bottom extent plus 5sp converted to whole pixels. Example:
     * top -30, bottom 8 and 15 pixels of spacing give 53, so a 500 pixel view holds 9 lines after
     * truncation.
     */
    private int computeLinesPerPage(int maxTextHeight, TextPaint textPaintInstance) {
        Paint.FontMetrics fontMetrics = textPaintInstance.getFontMetrics();
        int lineSpacingSp =
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 5.0F, getResources().getDisplayMetrics());
        float lineHeight = Math.abs(fontMetrics.top - fontMetrics.bottom) + lineSpacingSp;

        return (int) (maxTextHeight / lineHeight);
    }

    public static Intent createIntent(Context context, CurrentExercise currentExercise,
                                      String userMode) {
        Intent intent =
                new Intent(context, PassageReadingRecordingActivity.class).putExtra("current_exercise",
                        currentExercise)
                        .putExtra("user_mode", userMode);

        return intent;
    }

    @Override
    public void restartRecording() {
        enableNavigation();
    }

    @Override
    public void showPagerView() {
        viewPager.setVisibility(View.VISIBLE);
        passageReadingTextView.setVisibility(View.GONE);

        pagerDotsLayout.setPagerDots(pageCount);
        pagerDotsLayout.setPagerDotSelected(0);

        PassageReadingPagerAdapter pagerAdapter
                = new PassageReadingPagerAdapter(getSupportFragmentManager(), passages);
        viewPager.setAdapter(pagerAdapter);
        // Keeps the dots and the presenter's current page in step with both swipes and setPage
        // calls.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pagerDotsLayout.setPagerDotSelected(position);
                presenter.setCurrentPage(position);
            }
        });
    }

    @Override
    public void showPrompt(String intputTypeValue) {
        // Do nothing
    }

    /**
     * Pagination needs the text view's measured size, so it runs here, before the presenter is
     * told the page count and chooses a display.
     */
    @Override
    public void onFrameDetached() {
        super.onFrameDetached();
        paginate(this.passageText);
        presenter.setTotalPages(pageCount);
    }

    @Override
    public void hideNavigation() {
        navigationLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public PassageReadingRecordingPresenter createPresenter(PresenterDependencies presenterDependencies) {
        CurrentExercise currentExercise = getIntent().getParcelableExtra("current_exercise");
        // The "user_mode" extra must hold the name of a UserMode constant, because valueOf throws
        // on a missing or unknown value.
        return new PassageReadingRecordingPresenterImpl(this, presenterDependencies, currentExercise,
                new PassageReadingResultsMetadata(), new AudioRecorderImpl(
                UserMode.valueOf(getIntent().getStringExtra("user_mode"))));
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        // The list must exist before paginate appends pages to it.
        passages = new ArrayList<>();
        passageReadingLayout.setVisibility(View.VISIBLE);
        passageText = presenter.pickRandomContent();
        navigationLayout.setEnabled(true);
        relativeLayout.setVisibility(View.VISIBLE);
        waveformLayout.setVisibility(View.VISIBLE);
        panelRelativeLayout.setVisibility(View.VISIBLE);
        repeatTextView.setVisibility(View.GONE);
        pointerIV.setVisibility(View.GONE);
    }

    @Override
    public void setControlsEnabled(boolean enabled, boolean visible) {
        startActivity(
                SuccessActivity.createRecordingCompleteIntent(this, R.string.activity_passage_reading,
                        enabled,
                        visible));
    }

    @Override
    public void showPassageText() {
        viewPager.setVisibility(View.GONE);
        passageReadingTextView.setVisibility(View.VISIBLE);
        passageReadingTextView.setText(passageText);
    }

    @Override
    public void setPage(int pagePosition) {
        viewPager.setCurrentItem(pagePosition);
    }
}
