package com.lanvavio.beamng_ios;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.ads.nativetemplates.TemplateView;

import ads.AdConfig;
import ads.AdController;
import model.GuideItem;

public class lanvavio10 extends AppCompatActivity {

    ImageView pictureGuide;
    RelativeLayout nativeMiddleLayout, bannerLayout, nativeGuideLayout;
    TextView guideText;
    TemplateView nativeGuideAd, nativeMiddleAd, bannerGuideAd;
    AdController adController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        pictureGuide = findViewById(R.id.pictureGuide);
        nativeGuideLayout = findViewById(R.id.nativeguide);
        guideText = findViewById(R.id.guide);
        bannerLayout = findViewById(R.id.bannerguide);
        nativeMiddleLayout = findViewById(R.id.native_middle);

        nativeGuideAd = findViewById(R.id.nativebanneradmbguide);
        nativeMiddleAd = findViewById(R.id.nativebanneradmbmiddle);
        bannerGuideAd = findViewById(R.id.nativebannerbannerguide);

        // The position comes from the list in lanvavio5 and is 0 when the extra is absent.
        // guideList is static and filled there, and the entry at this position must be a
        // GuideItem, not one of the NativeAd objects that screen inserts.
        int position = getIntent().getIntExtra("idguide", 0);
        GuideItem items = (GuideItem) lanvavio5.guideList.get(position);
        guideText.setText(items.getText());
        Glide.with(getApplicationContext()).load(items.getImage()).placeholder(R.drawable.icon).into(pictureGuide);

        adController = new AdController(this, this);

        adController.showTemplateAdByMode(bannerLayout, bannerGuideAd);
        // lastIndex sets how many native slots appear: 0 shows none, 1 only the middle one, 2 or 3
        // both. Any other value leaves both slots as laid out.
        int x = AdConfig.lastIndex;
        switch (x) {
            case 0:
                hideAd(nativeGuideAd);
                hideAd(nativeMiddleAd);
                break;

            case 1:
                adController.showNativeOrBanner(nativeMiddleLayout, nativeMiddleAd);
                hideAd(nativeGuideAd);
                break;

            case 2:
            case 3:
                adController.showNativeOrBanner(nativeGuideLayout, nativeGuideAd);
                adController.showNativeOrBanner(nativeMiddleLayout, nativeMiddleAd);
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // The single | reads both flags. The open ad is asked for only with onBackOpenAds, and back
        // navigation goes on either way.
        if (AdConfig.useAdmobAds | AdConfig.showOnlyOpen) {
            if (AdConfig.onBackOpenAds) {
                adController.showOpenAd(true);
            }
        }
        super.onBackPressed();
    }

    void hideAd(TemplateView templateView) {

        ViewGroup.LayoutParams layoutParams = templateView.getLayoutParams();
        layoutParams.height = 0;
        templateView.setLayoutParams(layoutParams);
    }
}
