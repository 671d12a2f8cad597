/*
 * Checks the intro pager shown before login. Skipping it, or paging to the last page and tapping
 * Finish, leads to the login screen, and the intro is not shown again on a later launch.
 */
package br.org.galnonix.ici.educacao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.ui.fragment.LoginFragment;
import br.org.galnonix.ici.educacao.ui.fragment.OnboardFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnboardTest extends AppTeste {

    @Test
    public void pularLevaAoLoginEAApresentacaoSoApareceUmaVez() {
        abrir(false);
        assertTrue(tela() instanceof OnboardFragment);
        clicar(R.id.linkPularIntro);
        assertTrue(tela() instanceof LoginFragment);

        // The second launch in the same test goes straight to login, so the skip is remembered
        // across launches.
        abrir(false);
        assertTrue(tela() instanceof LoginFragment);
    }

    @Test
    public void avancarAteAUltimaPaginaETerminarLevaAoLogin() {
        abrir(false);
        // Four Next taps from page 0 reach index 4, the last page, which is where Finish becomes
        // visible.
        for (int i = 0; i < 4; i++)
            clicar(R.id.btnNext);
        assertEquals(4, ((ViewPager) vista(R.id.slideViewPager)).getCurrentItem());
        assertEquals(View.VISIBLE, vista(R.id.btnFinish).getVisibility());
        // Back moves one page to index 3; Next returns to 4 before Finish is tapped.
        clicar(R.id.btnBack);
        assertEquals(3, ((ViewPager) vista(R.id.slideViewPager)).getCurrentItem());
        clicar(R.id.btnNext);
        clicar(R.id.btnFinish);
        assertTrue(tela() instanceof LoginFragment);
    }
}
