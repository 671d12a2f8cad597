/*
 * Feeds a ViewPager with onboarding pages built from four parallel arrays: background image,
 * middle image, title and description. All four are read at the same position, and getCount uses
 * only the background array's length, so the arrays must stay the same length. For each page,
 * instantiateItem inflates slider_layout, fills it by position, adds it to the container and
 * returns the root view as the page key. destroyItem removes that same view. If setting the
 * background throws OutOfMemoryError, a scaled-down copy of the bitmap is used instead.
 */
package br.org.galnonix.ici.educacao.ui.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.org.galnonix.ici.R;

public class SliderAdapter extends PagerAdapter {

    Context context;
    LayoutInflater layoutInflater;

    private Button mNextBtn;
    private Button mBackBtn;
    private LinearLayout mDotLayout;

    private ViewPager mSlideViewPager;
    private Button mTerminarBtn;
    private Button btnCancelar;
    private FrameLayout mPularIntroducaoBtn;

    private ImageView[] nDots;
    private int mCurrentPage;


    /**
     * This array's length sets the page count, which is five here. Every other array is indexed
     * with the same position.
     */
    public int[] slider_imagens = {
            R.drawable.onboarding_bg_1,
            R.drawable.onboarding_bg_2,
            R.drawable.onboarding_bg_3,
            R.drawable.onboarding_bg_4,
            R.drawable.onboarding_bg_5
    };

    public int[] slider_imagens_meio = {
            R.drawable.onboarding_img_1,
            R.drawable.onboarding_img_2,
            R.drawable.onboarding_img_3,
            R.drawable.onboarding_img_4,
            R.drawable.onboarding_img_5
    };


    /**
     * The first title is empty because page 0 hides the title view and shows slidetxtfirst
     * instead.
     */
    public String[] slider_titulo = new String[]{
            "",
            "Agenda",
            "Registro de Presença",
            "Ações Formativas",
            "Sorteios"
    };


    public String[] slider_descricao = new String[]{
            "Aplicativo para uso exclusivo de profisionais da educação da Prefeitura Municipal de Curitiba",
            "Acompanhe seus cursos em andamento e suas próximas aulas",
            "Registro de presença inteligente por meio de QR Code e geolocalização",
            "Consulte as Ações Formativas disponíveis para inscrição.",
            "Participe das ações do Cultura em Movimento e concorra a sorteios de produtos culturais."
    };


    private SliderAdapter sliderAdapter;


    public SliderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return slider_imagens.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so matching is an identity
        // check. The cast expects slider_layout's root to be a RelativeLayout.
        return view == (RelativeLayout) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.slider_layout, container, false);
        mDotLayout = view.findViewById(R.id.dotsLayout);
        ImageView imgsli = view.findViewById(R.id.sliderImage);
        ImageView imgmid = view.findViewById(R.id.imageViewFirst);
        ImageView imgmid2 = view.findViewById(R.id.imageView3);

        TextView slidetxt = view.findViewById(R.id.sliderDesc);
        TextView sliderTitle = view.findViewById(R.id.sliderTitulo);
        TextView slidetxtfirst = view.findViewById(R.id.sliderDescFirst);



        // Page 0 shows only slidetxtfirst and imageViewFirst. Every later page shows the title,
        // the description and imageView3 instead.
        if (position == 0) {

            slidetxtfirst.setVisibility(View.VISIBLE);
            sliderTitle.setVisibility(View.GONE);
            slidetxt.setVisibility(View.GONE);
            slidetxtfirst.setText(slider_descricao[position]);
            imgmid.setBackgroundResource(slider_imagens_meio[position]);
            imgmid2.setVisibility(View.GONE);

        }else{

            slidetxtfirst.setVisibility(View.GONE);
            sliderTitle.setVisibility(View.VISIBLE);
            slidetxt.setVisibility(View.VISIBLE);
            sliderTitle.setText(slider_titulo[position]);
            slidetxt.setText(slider_descricao[position]);
            imgmid2.setVisibility(View.VISIBLE);
            imgmid2.setBackgroundResource(slider_imagens_meio[position]);
        }

        // Only the background load is guarded, because large full-screen drawables are the likely
        // source of OutOfMemoryError. The catch then rebuilds the page from a resized bitmap.
        try {
            imgsli.setBackgroundResource(slider_imagens[position]);
            // These repeat the texts set above. On page 0 they write into views that are hidden,
            // so nothing visible changes.
            sliderTitle.setText(slider_titulo[position]);
            slidetxt.setText(slider_descricao[position]);
            container.addView(view);
            return view;
        } catch (OutOfMemoryError e) {
            // Decodes the full-size bitmap first, and only this decoded copy is then scaled.
            Bitmap bMap = BitmapFactory.decodeResource(container.getResources(), slider_imagens[position]);

            int width = bMap.getWidth();
            int height = bMap.getHeight();

            // The target size is a fixed 445×802 px, and each axis is scaled separately, so the
            // aspect ratio is not kept. For example, a 1080×1920 source gives factors of about
            // 0.412 and 0.418.
            int newWidth = 445;
            int newHeight = 802;

            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;

            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);

            // Applies the scale matrix to the whole source. Passing filter as true smooths the
            // scaled pixels.
            Bitmap bMapResize = Bitmap.createBitmap(bMap, 0, 0, width, height, matrix, true);
            Drawable drawable = new BitmapDrawable(bMapResize);

            // The fallback sets the image drawable, whereas the normal path sets the view's
            // background.
            imgsli.setImageDrawable(drawable);
            slidetxt.setText(slider_descricao[position]);
            container.addView(view);
            return view;
        }
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added, which is also the page key for this
        // position.
        container.removeView((RelativeLayout) object);
    }
}
