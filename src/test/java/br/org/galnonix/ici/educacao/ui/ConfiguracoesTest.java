/*
 * Walks the settings screen from end to end. The privacy link leaves the app through an
 * ACTION_VIEW intent. The terms screen opens without its accept button and returns on back. The
 * intro can be skipped straight back to settings. Logging out lands on an empty login screen, from
 * which back finishes the activity.
 */
package br.org.galnonix.ici.educacao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.ui.fragment.ConfiguracoesFragment;
import br.org.galnonix.ici.educacao.ui.fragment.LoginFragment;
import br.org.galnonix.ici.educacao.ui.fragment.OnboardFragment;
import br.org.galnonix.ici.educacao.ui.fragment.TermoUsoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfiguracoesTest extends AppTeste {

    @Test
    public void configuracoesAbremPoliticaTermoEApresentacaoESairVoltaAoLogin() throws Exception {
        entrarComoAna();
        clicar(R.id.menu_configuracoes);
        assertTrue(tela() instanceof ConfiguracoesFragment);

        clicar(R.id.politica_privacidade);
        // getNextStartedActivity removes the recorded intent as it returns it, so later checks of
        // started activities do not see the browser intent.
        Intent navegador = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navegador.getAction());
        assertEquals("https://api.portal.example/privacidade.html", navegador.getDataString());

        clicar(R.id.termo_uso);
        assertTrue(tela() instanceof TermoUsoFragment);
        assertEquals(View.GONE, vista(R.id.btn_aceitar).getVisibility());
        // Back pops only the terms screen, so settings must be current again, not home.
        voltar();
        assertTrue(tela() instanceof ConfiguracoesFragment);

        clicar(R.id.onboard);
        assertTrue(tela() instanceof OnboardFragment);
        clicar(R.id.linkPularIntro);
        assertTrue(tela() instanceof ConfiguracoesFragment);

        clicar(R.id.sair);
        assertTrue(tela() instanceof LoginFragment);
        assertEquals("", texto(R.id.login));

        // With login as the screen shown after logging out, back finishes the activity instead of
        // returning to settings or home.
        voltar();
        assertTrue(activity.isFinishing());
    }
}
