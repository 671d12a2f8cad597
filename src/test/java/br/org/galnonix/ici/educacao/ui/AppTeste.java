package br.org.galnonix.ici.educacao.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.firebase.FirebaseMessaging;
import br.org.galnonix.ici.educacao.controller.task.Servidor;
import br.org.galnonix.ici.educacao.ui.activity.MainActivity;
import br.org.galnonix.ici.educacao.ui.fragment.LoginFragment;
import br.org.galnonix.ici.educacao.ui.fragment.MainFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Sobe o servidor substituto e abre o aplicativo pela MainActivity, como o usuário o abre. */
public abstract class AppTeste {
    protected MainActivity activity;
    protected ActivityController<MainActivity> controle;

    /**
     * Each test starts the substitute server, grants the runtime permissions the app asks for, and
     * resets static fields that would otherwise carry over from the previous test in the same JVM.
     */
    @Before
    public void iniciarServidor() throws Exception {
        Servidor.iniciar();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, "android.permission.POST_NOTIFICATIONS");
        LoginFragment.autoLogin = true;
        FirebaseMessaging.FIREBASE_TOKEN = null;
    }

    @After
    public void pararDeGuardarPedidos() {
        // Drops the recording handler installed by pedidos(), so the next test's requests don't
        // land in an old list.
        CookieHandler.setDefault(null);
    }

    /** Guarda os pedidos ao servidor cujo caminho termina como dado (a conexão consulta o CookieHandler a cada pedido). */
    protected static List<URI> pedidos(String caminho) {
        List<URI> pedidos = new ArrayList<>();
        // The default CookieHandler is process-wide, so each call replaces the previous recorder
        // and only the last returned list keeps growing.
        CookieHandler.setDefault(new CookieManager() {
            @Override
            public Map<String, List<String>> get(URI uri, Map<String, List<String>> cabecalhos) throws IOException {
                // Matches on the path suffix only, ignoring host and query. Repeated requests are
                // all recorded, duplicates included.
                if (uri.getPath().endsWith(caminho)) pedidos.add(uri);
                // Defers to CookieManager so the session cookies still travel as before.
                return super.get(uri, cabecalhos);
            }
        });
        return pedidos;
    }

    /** Abre o aplicativo; com a apresentação já vista, cai no login. */
    protected void abrir(boolean onboardVisto) {
        abrir(onboardVisto, null);
    }

    /** Abre o aplicativo por uma notificação de push (extra "notification" do Intent), já com a apresentação vista. */
    protected void abrirPorNotificacao(String notificacao) {
        abrir(true, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("notification", notificacao));
    }

    private void abrir(boolean onboardVisto, Intent intent) {
        // commit() writes synchronously, so the flag is stored before the activity reads it during
        // setup().
        if (onboardVisto)
            RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCES_ONBOARD", 0).edit().putBoolean("ONBOARD_VISUALIZADO", true).commit();
        // setup() takes the activity through create, start, resume and visible. A null intent
        // gives the default launch intent.
        controle = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controle.get();
        // Runs the messages posted during startup so the first fragment transaction is done before
        // tests look at tela().
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The current screen is whichever fragment sits in R.id.container.
     */
    protected Fragment tela() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected <T extends View> T vista(int id) {
        return tela().getView().findViewById(id);
    }

    protected void clicar(int id) {
        // performClick() returns false when the view has no click listener, so tapping a view that
        // does nothing fails here.
        assertTrue(vista(id).performClick());
        shadowOf(getMainLooper()).idle();
    }

    protected void voltar() {
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
    }

    protected void digitar(int id, String texto) {
        ((EditText) vista(id)).setText(texto);
    }

    protected String texto(int id) {
        return texto(tela().getView(), id);
    }

    protected static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected RecyclerView lista(int id) {
        return vista(id);
    }

    /** Linha da posição, depois de rolar a lista até ela. */
    protected static View linha(RecyclerView rv, int posicao) {
        rv.scrollToPosition(posicao);
        shadowOf(getMainLooper()).idle();
        // Gives a NullPointerException if the row is still not laid out after the scroll.
        return rv.findViewHolderForAdapterPosition(posicao).itemView;
    }

    /** Linha visível da lista cujo TextView idTexto mostra o texto dado, ou null. */
    protected static View linhaComTexto(RecyclerView lista, int idTexto, String texto) {
        // Looks only at attached children, so rows scrolled off screen are never found.
        for (int i = 0; i < lista.getChildCount(); i++)
            if (texto(lista.getChildAt(i), idTexto).equals(texto))
                return lista.getChildAt(i);
        return null;
    }

    /** Espera o resultado das tarefas (executadas em outras threads) chegar à thread principal. */
    protected void esperar(BooleanSupplier condicao) throws InterruptedException {
        // Polls up to 1000 times at 10 ms each, about ten seconds plus looper time, before the
        // final assert fails.
        for (int i = 0; i < 1000 && !condicao.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condicao.getAsBoolean());
    }

    /** Nenhuma tarefa em andamento (o modal de progresso fica aberto enquanto há tarefa). */
    protected boolean pronto() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked, so a newer dialog of another kind hides a progress
        // dialog still open under it.
        return !(d instanceof ProgressDialog && d.isShowing());
    }

    /** Espera o modal de progresso das tarefas fechar. */
    protected void ocioso() throws InterruptedException {
        // Gives a task that was just started time to open its progress dialog before pronto() is
        // checked.
        Thread.sleep(100);
        esperar(this::pronto);
    }

    protected int itens(RecyclerView rv) throws InterruptedException {
        ocioso();
        // The count is read only after loading ends, so it does not catch a half-filled list.
        return rv.getAdapter().getItemCount();
    }

    /** Espera o aviso (AlertDialog) do aplicativo, toca OK e devolve a mensagem. */
    protected String aviso() throws InterruptedException {
        esperar(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        String m = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
        // Dismissing with OK means the next aviso() waits for a new dialog rather than returning
        // this one again.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        return m;
    }

    /** Espera o diálogo do aplicativo (R.layout.fragment_dialog), fecha-o e devolve a mensagem. */
    protected String mensagem() throws InterruptedException {
        Dialog[] d = new Dialog[1];
        // The one-element array lets the lambda hand back the first showing dialog that has
        // R.id.dialogMsg.
        esperar(() -> (d[0] = ShadowDialog.getShownDialogs().stream().filter(x -> x.isShowing() && x.findViewById(R.id.dialogMsg) != null).findFirst().orElse(null)) != null);
        d[0].dismiss();
        // The text is read after dismiss(); the dialog's views are still reachable through its
        // window.
        return texto(d[0].getWindow().getDecorView(), R.id.dialogMsg);
    }

    /** Escolhe o perfil de login, preenche e entra. */
    protected void entrar(int perfil, String login, String senha) {
        clicar(perfil);
        digitar(R.id.login, login);
        digitar(R.id.senha, senha);
        clicar(R.id.btn_login);
    }

    /** Abre o aplicativo, entra e espera o início com o nome do usuário. */
    protected void entrarNoInicio(int perfil, String login, String senha, String nome) throws InterruptedException {
        abrir(true);
        entrar(perfil, login, senha);
        esperar(() -> tela() instanceof MainFragment && texto(R.id.nome_usuario).equals(nome));
    }

    protected void entrarComoAna() throws InterruptedException {
        // These credentials and this name must match the substitute server's data.
        entrarNoInicio(R.id.btn_participante, "ana.souza", "Ana2024ok", "Ana Paula Souza");
    }
}
