/*
 * Shows the text passed in the launching intent and lets the reader change its size, swap text and
 * background colours, and hear it read aloud. onCreate reads the colours from the UI theme and
 * restores the saved size and contrast through the same methods the buttons call. Those methods
 * write each change back to the shared reader repository, so the next visit starts from it. Both
 * visual changes are drawn as 300 ms animations.
 */
package io.calvaza.app.activities;

import org.matomo.sdk.extra.TrackHelper.Screen;

import org.matomo.sdk.extra.TrackHelper;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.R;
import io.calvaza.app.activities.callbacks.LockingOrientationLifecycleCallback;
import io.calvaza.app.injectors.repository.LocaleRepositoryInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.inspectors.ReaderRepositoryInjector;
import io.calvaza.app.repository.PreferencesReaderRepository;
import io.calvaza.app.system.MatmotoClient;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.utils.EdgeToEdgeHelper;
import io.calvaza.app.utils.ViewUtils;
import io.calvaza.app.views.drawer.HeaderManager;

import java.util.ArrayList;
import java.util.Locale;

@LockingOrientationLifecycleCallback.LockingOrientation
public class ReaderActivity extends BaseActivity implements View.OnClickListener, TextToSpeech.OnInitListener {

    /**
     * getTextSize() reports pixels while setTextSize(float) takes scaled pixels, so animated pixel
     * values are divided by this before being applied.
     */
    private static final float SCALED_DENSITY = ApplicationInjector.resources().getDisplayMetrics().scaledDensity;
    /**
     * Pixel step for each font button press; updateTextSize still rejects results outside its
     * range.
     */
    private static final float TEXT_SIZE_INCREMENT = DimensionUtils.dpToPx(4);
    private static final PreferencesReaderRepository readerRepository = ReaderRepositoryInjector.readerRepository();
    private int bgColor;
    private int fgColor;
    private View audioDescriptionButton;
    private View decreaseFontButton;
    private View increaseFontButton;
    private View invertContrastButton;
    private View rootView;
    private TextView textView;
    private TextToSpeech textToSpeech;

    /**
     * Starts false so that onCreate's call to invertContrast() turns a stored inverted setting
     * into an inverted screen.
     */
    private boolean isContrastInverted = false;

    private int colorFor(@Nullable Integer fromProperties, int defaultValue) {
        if (fromProperties == null) {
            return defaultValue;
        } else {
            return fromProperties;
        }
    }

    /**
     * For example, text at 12dp minus the 4dp step gives 8dp, which updateTextSize rejects, so the
     * size stays put.
     */
    private void decreaseFontSize() {
        updateTextSize(textView.getTextSize() - TEXT_SIZE_INCREMENT);
    }

    private void increaseFontSize() {
        updateTextSize(textView.getTextSize() + TEXT_SIZE_INCREMENT);
    }

    /**
     * Flips the flag, saves it, then animates text and background in opposite directions. When
     * inverting, the text fades from fgColor to bgColor while the background fades from bgColor to
     * fgColor. Turning it off runs the reverse.
     */
    private void invertContrast() {
        isContrastInverted = !isContrastInverted;
        readerRepository.setContrast(isContrastInverted);

        int fromColor = isContrastInverted ? fgColor : bgColor;
        int toColor = isContrastInverted ? bgColor : fgColor;
        final int startR = (fromColor >> 16) & 0xFF;
        final int startG = (fromColor >> 8) & 0xFF;
        final int startB = fromColor & 0xFF;
        final int endR = (toColor >> 16) & 0xFF;
        final int endG = (toColor >> 8) & 0xFF;
        final int endB = (toColor) & 0xFF;

        // Only the fraction of this animator is used. Each RGB channel is interpolated on its own,
        // because interpolating the packed int would carry between channels. For black to white at
        // fraction 0.5, the text red is 0 + (int)(127.5) = 127 and the background red is 255 +
        // (int)(-127.5) = 128. Alpha is forced to 0xFF.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(fromColor, toColor).setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float valueFraction = animation.getAnimatedFraction();

                int r = startR + (int) (valueFraction * (endR - startR));
                int g = startG + (int) (valueFraction * (endG - startG));
                int b = startB + (int) (valueFraction * (endB - startB));
                textView.setTextColor(0xFF << 24 | (r << 16) | (g << 8) | b);

                r = endR + (int) (valueFraction * (startR - endR));
                g = endG + (int) (valueFraction * (startG - endG));
                b = endB + (int) (valueFraction * (startB - endB));
                rootView.setBackgroundColor(0xFF << 24 | (r << 16) | (g << 8) | b);
            }
        });
        valueAnimator.start();
    }

    /**
     * The same button toggles speech: it stops speech in progress, or else speaks the whole
     * current text. QUEUE_FLUSH drops anything still queued.
     */
    private void startAudioDescription() {
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        } else {
            textToSpeech.speak(
                    textView.getText().toString(),
                    TextToSpeech.QUEUE_FLUSH,
                    null
            );
        }
    }

    /**
     * Both bounds are exclusive, and a size outside them is ignored without being saved or
     * animated. Otherwise the pixel size is saved first and the text then animates from its
     * current size to the new one.
     */
    private void updateTextSize(float size) {
        // 10dp - 32dp
        if (size > DimensionUtils.dpToPx(10) && size < DimensionUtils.dpToPx(32)) {
            readerRepository.setFontSize(size);

            ValueAnimator valueAnimator = ValueAnimator.ofFloat(textView.getTextSize(), size).setDuration(300);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float v = (float) animation.getAnimatedValue();
                    textView.setTextSize(v / SCALED_DENSITY);
                }
            });
            valueAnimator.start();
        }
    }

    @Override
    public HeaderManager headerManager() {
        return HeaderManagerInjector.readerHeaderManager();
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the buttons stored in onCreate.
        if (view == increaseFontButton) {
            increaseFontSize();
        } else if (view == decreaseFontButton) {
            decreaseFontSize();
        } else if (view == invertContrastButton) {
            invertContrast();
        } else if (view == audioDescriptionButton) {
            startAudioDescription();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader);

        // The screen name joins this activity's title with the titles of its parent chain, current
        // first, separated by "/". A title "Text Reader" gives the path "TextReader" and the title
        // "Text Reader".
        TrackHelper session = TrackHelper.track();

        ArrayList<String> titles = new ArrayList<>();

        Activity currentActivity = this;

        while (currentActivity != null) {
            titles.add(currentActivity.getTitle().toString());
            currentActivity = currentActivity.getParent();
        }

        String titleString = "";

        if (titles.size() > 0) {
            titleString = TextUtils.join("/", titles);
        }

        Screen screenView = session.screen(titleString.replaceAll("\\s", ""));
        screenView.title(titleString);
        screenView.with(MatmotoClient.matomoTracker());

        TextStyle style = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.reader.screen.text.style");

        // Black is used when either the style or its colour is absent.
        fgColor = style == null ? Color.BLACK : colorFor(style.getColor(), Color.BLACK);
        // The background falls back to white, so it contrasts with the default text
        // color.
        bgColor = colorFor(CalvazaUi.calvazaUiRetriever().getColor("template.mobile2.reader.screen.background.color"), Color.WHITE);

        rootView = findViewById(R.id.reader_root);
        textView = (TextView) findViewById(R.id.reader_text);
        textView.setText(AndroidDataSerializer.textFrom(getIntent()));

        increaseFontButton = findViewById(R.id.increase_font);
        decreaseFontButton = findViewById(R.id.decrease_font);
        invertContrastButton = findViewById(R.id.invert_contrast);
        audioDescriptionButton = findViewById(R.id.start_audio_description);

        ViewUtils.bindOnClickListener(this, increaseFontButton,
                decreaseFontButton, invertContrastButton, audioDescriptionButton);


        // onInit is called on this activity once the speech engine has finished starting.
        textToSpeech = new TextToSpeech(this, this);

        // Restores the saved size through the same range check and animation as the buttons.
        updateTextSize(readerRepository.getFontSize());
        // Calling the toggle while the flag is still false sets it to true, animates to the
        // inverted colours and saves true again.
        if (readerRepository.hasContrast()) {
            invertContrast();
        }

        View fontContainer = findViewById(R.id.reader_font_container);
        EdgeToEdgeHelper.applyBottomInsetsAsMargin(fontContainer);
    }

    @Override
    public void onDestroy() {
        // The engine is stopped, then shut down to release it, before the activity is torn down.
        this.textToSpeech.stop();
        this.textToSpeech.shutdown();
        super.onDestroy();
    }

    @Override
    public void onInit(int i) {
        // Any result other than ERROR sets the speech language from the locale repository's
        // language.
        if (i != TextToSpeech.ERROR) {
            this.textToSpeech.setLanguage(new Locale(LocaleRepositoryInjector.localeRepository().getLanguage()));
        }
    }
}
