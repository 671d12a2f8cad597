package br.org.galnonix.ici.educacao.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.firebase.FirebaseMessaging;
import br.org.galnonix.ici.educacao.controller.task.Servidor;
import br.org.galnonix.ici.educacao.ui.activity.MainActivity;
import br.org.galnonix.ici.educacao.ui.fragment.LoginFragment;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Sobe o servidor substituto e abre o aplicativo pela MainActivity, como o usuário o abre. */
public abstract class AppTeste {
    protected MainActivity activity;

    @Before
    public void iniciarServidor() throws Exception {
        Servidor.iniciar();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, "android.permission.POST_NOTIFICATIONS");
        LoginFragment.autoLogin = true;
        FirebaseMessaging.FIREBASE_TOKEN = null;
    }

    /** Abre o aplicativo; com a apresentação já vista, cai no login. */
    protected void abrir(boolean onboardVisto) {
        if (onboardVisto)
            RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCES_ONBOARD", 0).edit().putBoolean("ONBOARD_VISUALIZADO", true).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    protected Fragment tela() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected void clicar(int id) {
        assertTrue(tela().getView().findViewById(id).performClick());
        shadowOf(getMainLooper()).idle();
    }

    protected void voltar() {
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
    }

    protected void digitar(int id, String texto) {
        ((EditText) tela().getView().findViewById(id)).setText(texto);
    }

    protected String texto(int id) {
        return ((TextView) tela().getView().findViewById(id)).getText().toString();
    }

    /** Espera o resultado das tarefas (executadas em outras threads) chegar à thread principal. */
    protected void esperar(BooleanSupplier condicao) throws InterruptedException {
        for (int i = 0; i < 1000 && !condicao.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condicao.getAsBoolean());
    }

    /** Espera o aviso (AlertDialog) do aplicativo, toca OK e devolve a mensagem. */
    protected String aviso() throws InterruptedException {
        esperar(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        String m = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        return m;
    }

    /** Escolhe o perfil de login, preenche e entra. */
    protected void entrar(int perfil, String login, String senha) {
        clicar(perfil);
        digitar(R.id.login, login);
        digitar(R.id.senha, senha);
        clicar(R.id.btn_login);
    }
}
