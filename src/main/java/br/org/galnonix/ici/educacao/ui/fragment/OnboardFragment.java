/*
 * Runs an introduction slider built on a ViewPager with a row of dot indicators and navigation
 * buttons. Page selection rebuilds the dots and switches which buttons are visible. The onboard
 * flag set in newInstance decides how skip, finish and cancel leave the screen: when true they pop
 * back to the previous fragment, and when false they record in SharedPreferences that the
 * introduction was seen and then go to login.
 */
package br.org.galnonix.ici.educacao.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.ui.activity.BaseNavigation;
import br.org.galnonix.ici.educacao.ui.base.BaseFragmentApp;
import br.org.galnonix.ici.educacao.ui.fragment.adapter.SliderAdapter;

public class OnboardFragment extends BaseFragmentApp {
    public static final String PREFERENCES_ONBOARD = "PREFERENCES_ONBOARD";
    private ViewPager mSlideViewPager;
    private LinearLayout mDotLayout;

    private Button mNextBtn;
    private Button mBackBtn;
    private Button mTerminarBtn;
    private FrameLayout mPularIntroducaoBtn;
    private SliderAdapter sliderAdapter;
    private Button btnCancelar;


    private ImageView[] nDots;

    private int mCurrentPage;
    /**
     * True when opened again from inside the app; false on first use, when leaving must also
     * record the preference and open login.
     */
    private boolean onboard = false;

    @Override
    public String getTAG() {
        return null;
    }


    /**
     * setFragmentArguments stores the flag under "onboard", and getFragmentArgs reads it back
     * after the fragment is recreated.
     */
    public static OnboardFragment newInstance(boolean onboard) {
        OnboardFragment fragment = new OnboardFragment();
        fragment.onboard = onboard;
        fragment.setArguments();
        return fragment;
    }

    @Override
    public Bundle getFragmentArgs(final Bundle args) {
        Bundle arguments = super.getFragmentArgs(args);
        if (arguments != null) {
            this.onboard = arguments.getBoolean("onboard");
        }
        return arguments;
    }


    @Override
    public void setFragmentArguments(final Bundle args) {
        args.putBoolean("onboard", this.onboard);
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        return inflater.inflate(R.layout.fragment_onboard, container, false);
    }

    @Override
    public void getLayoutField(View layout) {
    }

    @Override
    public void setLayoutView(View layout, Bundle savedInstanceState) {
        mSlideViewPager = (ViewPager) layout.findViewById(R.id.slideViewPager);
        mDotLayout = (LinearLayout) layout.findViewById(R.id.dotsLayout);

        mBackBtn = (Button) layout.findViewById(R.id.btnBack);
        mNextBtn = (Button) layout.findViewById(R.id.btnNext);
        mTerminarBtn  = (Button) layout.findViewById(R.id.btnFinish);
        mPularIntroducaoBtn  = (FrameLayout) layout.findViewById(R.id.linkPularIntro);
        btnCancelar = layout.findViewById(R.id.btnCancelar);

        sliderAdapter = new SliderAdapter(this.activity);

        mSlideViewPager.setAdapter(sliderAdapter);

        // Marks the first dot at start, because the change listener does not run for the initial
        // page.
        addDotsIndicador(0);

        mSlideViewPager.addOnPageChangeListener(viewListener);
        mPularIntroducaoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip, finish and cancel share this same exit logic.
                if(onboard){
                    activity.popFragment();
                }else{
                    salveOnboardVisualizado();
                    BaseNavigation.goToLogin(activity, null);
                }

            }
        });




        mTerminarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onboard){
                    activity.popFragment();
                }else{
                    salveOnboardVisualizado();
                    BaseNavigation.goToLogin(activity, null);
                }

            }
        });

        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onboard){
                    activity.popFragment();
                }else{
                    salveOnboardVisualizado();
                    BaseNavigation.goToLogin(activity, null);
                }

            }
        });

        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mCurrentPage is kept by onPageSelected, so these steps move one page from the
                // page shown last; back is hidden on the first page.
                mSlideViewPager.setCurrentItem(mCurrentPage + 1);
            }
        });

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSlideViewPager.setCurrentItem(mCurrentPage - 1);
            }
        });
    }

    /**
     * Rebuilds all dots on each call: five 15 by 15 pixel views with 5 pixel side margins, all
     * disabled, and then only the dot at position is enabled so its drawable can mark it. position
     * has to be between 0 and 4, or the array index fails.
     */
    public void addDotsIndicador(int position){
        nDots = new ImageView[5];

        mDotLayout.removeAllViews();

        for(int i=0; i<nDots.length; i++){
            nDots[i] = new ImageView(this.getContext());
            nDots[i].setBackgroundResource(R.drawable.template_bottom_dots);
            nDots[i].setEnabled(false);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(15, 15);
            lp.setMargins(5, 0, 5, 0);
            nDots[i].setLayoutParams(lp);
            mDotLayout.addView(nDots[i]);
        }
        if(nDots.length > 0){
            nDots[position].setEnabled(true);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(15, 15);
            lp.setMargins(5, 0, 5, 0);
            nDots[position].setLayoutParams(lp);
        }
    }

    ViewPager.OnPageChangeListener viewListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Runs only when the selected page changes; before that, button visibility comes from
            // the layout.
            addDotsIndicador(position);
            mCurrentPage = position;

            if(position == 0){
                mNextBtn.setVisibility(View.VISIBLE);
                mBackBtn.setVisibility(View.GONE);
                mTerminarBtn.setVisibility(View.GONE);
                btnCancelar.setVisibility(View.VISIBLE);
            }else if(position == nDots.length - 1){
                mNextBtn.setVisibility(View.INVISIBLE);
                mBackBtn.setVisibility(View.VISIBLE);
                mTerminarBtn.setVisibility(View.VISIBLE);
                btnCancelar.setVisibility(View.GONE);
            } else{
                mNextBtn.setVisibility(View.VISIBLE);
                mBackBtn.setVisibility(View.VISIBLE);
                mTerminarBtn.setVisibility(View.GONE);
                btnCancelar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * commit writes the flag synchronously before the caller opens login, and ONBOARD_VISUALIZADO
     * is stored in the private PREFERENCES_ONBOARD file.
     */
    public void salveOnboardVisualizado() {
        SharedPreferences.Editor editor = this.activity.getSharedPreferences(PREFERENCES_ONBOARD, Context.MODE_PRIVATE).edit();
        editor.putBoolean("ONBOARD_VISUALIZADO", true);
        editor.commit();
    }

    @Override
    public void setViewEvent(View layout, Bundle savedInstanceState) {
    }

    @Override
    public void loadData() {
    }



}
