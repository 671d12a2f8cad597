/*
 * Drives the login screen through Robolectric for three kinds of user: participant, docente
 * servidor, and docente identified by CPF/CNPJ. Each test calls abrir(true), then tries empty and
 * wrong credentials before the right ones, and finally waits for the home screen and checks which
 * cards it shows. Empty-field errors are read straight from the latest toast. Server rejections go
 * through aviso(). All steps share one activity, so each failed attempt leaves the form in place
 * for the next one.
 */
package br.org.galnonix.ici.educacao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.firebase.FirebaseMessaging;
import br.org.galnonix.ici.educacao.controller.client.response.MainResponse;
import br.org.galnonix.ici.educacao.ui.fragment.MainFragment;
import br.org.galnonix.ici.educacao.ui.fragment.TermoUsoFragment;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTeste {

    @Test
    public void participanteEntraVeOInicioEEnviaOTokenDePush() throws Exception {
        // Registered before the app opens so that the token update sent after login is recorded in
        // this list, which the test waits on at the end.
        List<URI> token = pedidos("/api/v2/usuario/atualizar-token");
        abrir(true);
        // An empty login is refused before any credential check, so the toast can be read at once
        // with no wait.
        entrar(R.id.btn_participante, "", "x");
        assertEquals("Preencha o login.", ShadowToast.getTextOfLatestToast());
        entrar(R.id.btn_participante, "ana.souza", "");
        assertEquals("Preencha a senha.", ShadowToast.getTextOfLatestToast());
        // A wrong password has to go to the server, so its message is read through aviso() instead
        // of the latest toast.
        entrar(R.id.btn_participante, "ana.souza", "errada");
        assertEquals("Login ou senha inválidos.", aviso());

        entrar(R.id.btn_participante, "ana.souza", "Ana2024ok");
        // The name check keeps the wait going until the home data is bound, not only until the
        // fragment is shown.
        esperar(() -> tela() instanceof MainFragment && texto(R.id.nome_usuario).equals("Ana Paula Souza"));
        // The greeting depends on the hour the test runs, so any of the three forms is accepted.
        assertTrue(texto(R.id.boas_vindas).matches("Bom dia|Boa tarde|Boa noite"));
        assertEquals("Alfabetização e Letramento", texto(R.id.nome_aula));
        assertEquals("08:00 às 12:00", texto(R.id.hora_aula));
        // A participant gets the formative and cultural cards but not the class card; the docente
        // test below checks the reverse.
        assertEquals(View.VISIBLE, vista(R.id.card_acoesFormativas).getVisibility());
        assertEquals(View.VISIBLE, vista(R.id.card_acoesCulturais).getVisibility());
        assertEquals(View.GONE, vista(R.id.card_minhasTurmas).getVisibility());
        // um início sem agenda esconde a presença e ainda preenche os cartões
        ((MainFragment) tela()).postExecuteTask(new Gson().fromJson("{\"sucesso\":true,\"entidade\":{\"nome\":\"Ana Paula Souza\","
                + "\"proximaAcaoCultural\":{\"titulo\":\"Sarau\"}}}", MainResponse.class), 130);
        assertEquals(View.GONE, vista(R.id.fab).getVisibility());
        // The two-argument texto() looks inside the cultural card, whose description here comes
        // from proximaAcaoCultural.titulo in the injected JSON.
        assertEquals("Sarau", texto(vista(R.id.card_acoesCulturais), R.id.main_descricao));

        // The token update is sent in the background after login, so the test waits until at least
        // one request has been recorded.
        esperar(() -> !token.isEmpty());
        // The Firebase library's token must equal the value the app's own FirebaseMessaging class
        // stored, so the app kept the token it actually received.
        assertEquals(com.google.firebase.messaging.FirebaseMessaging.getInstance().getToken().getResult(), FirebaseMessaging.FIREBASE_TOKEN);
    }

    @Test
    public void docenteServidorEntraComOsCartoesDeDocente() throws Exception {
        abrir(true);
        // The docente servidor path skips the empty-login case and starts with an empty password.
        entrar(R.id.btn_docente_servidor, "carlos.lima", "");
        assertEquals("Preencha a senha.", ShadowToast.getTextOfLatestToast());
        entrar(R.id.btn_docente_servidor, "carlos.lima", "errada");
        assertEquals("Login ou senha inválidos.", aviso());

        entrar(R.id.btn_docente_servidor, "carlos.lima", "Carlos2024");
        esperar(() -> tela() instanceof MainFragment && texto(R.id.nome_usuario).equals("Carlos Eduardo Lima"));
        assertEquals(View.VISIBLE, vista(R.id.card_minhasTurmas).getVisibility());
        assertEquals(View.GONE, vista(R.id.card_acoesFormativas).getVisibility());
        // Going back from the home screen finishes the activity instead of returning to login.
        voltar();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void docentePorCpfVerificaOCadastroAceitaOTermoEEntra() throws Exception {
        abrir(true);
        // This button first asks only for the document; the password field is revealed after the
        // document is accepted.
        clicar(R.id.btn_docente_pessoa);
        digitar(R.id.login, "00000000191");
        clicar(R.id.btn_login);
        assertEquals("CPF/CNPJ não cadastrado como docente.", aviso());

        digitar(R.id.login, "11144477735");
        clicar(R.id.btn_login);
        // Once a registered document is accepted, the login field is locked and the password field
        // shown, so the same button now submits the password.
        assertEquals("Informe a sua senha.", aviso());
        assertFalse(vista(R.id.login).isEnabled());
        assertEquals(View.VISIBLE, vista(R.id.senha).getVisibility());
        clicar(R.id.btn_login);
        assertEquals("Preencha a senha.", ShadowToast.getTextOfLatestToast());
        digitar(R.id.senha, "errada");
        clicar(R.id.btn_login);
        assertEquals("Login ou senha inválidos.", aviso());

        digitar(R.id.senha, "prof123");
        clicar(R.id.btn_login);
        // The first login of this account shows the terms of use before the home screen.
        esperar(() -> tela() instanceof TermoUsoFragment);
        clicar(R.id.btn_aceitar);
        // Accepting the terms with this password brings up the weak-password warning, and only
        // then the home screen.
        assertEquals("Sua senha é fraca. Recomendamos alterá-la.", aviso());
        esperar(() -> tela() instanceof MainFragment && texto(R.id.nome_usuario).equals("Beatriz Martins"));
    }
}
