/*
 * Robolectric tests of the library's base screens, run on the activity that AppTeste opens with
 * abrir. Screens are swapped in through replaceFragment, and the main looper is idled so fragment
 * transactions and posted work finish before the asserts. Results are read from toasts, dialogs
 * and the shadow WebView. The grid and bold-hint tests build their views by hand on the opened
 * activity.
 */
package br.org.galnonix.ici.icilibrary.ui.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.ui.AppTeste;
import br.org.galnonix.ici.educacao.ui.fragment.ComplementoInscricaoFragment;
import br.org.galnonix.ici.icilibrary.controller.util.Util;
import br.org.galnonix.ici.icilibrary.ui.fragment.adapter.decoration.GridDecoration;
import br.org.galnonix.ici.icilibrary.ui.fragment.watcher.BoldHintMask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TelasTest extends AppTeste {

    /**
     * Opens the activity, swaps the given screen in and idles the main looper. Without the idle,
     * the fragment transaction would still be pending when the test looks up its views.
     */
    private void abrirTela(BaseFragment fragment) {
        abrir(true);
        activity.replaceFragment(fragment);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void webViewCarregaOLinkEMostraErroAoFalhar() throws Exception {
        abrirTela(BaseFragmentWebView.newInstance("https://example.org/pagina"));
        WebView web = vista(R.id.webView);
        assertEquals("https://example.org/pagina", shadowOf(web).getLastLoadedUrl());
        // A ProgressDialog is expected to be showing while the page loads.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        // Fires the older error callback with -2, WebViewClient.ERROR_HOST_LOOKUP, for the same
        // URL. The screen should then warn the user and count as ready.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", "https://example.org/pagina");
        assertEquals("Ocorreu um erro ao carregar a página.", aviso());
        assertTrue(pronto());
    }

    @Test
    public void menuMostraAPrimeiraAbaETrocaDeAba() {
        // Tabs are given as fragment class names. Index 0, ComplementoInscricaoFragment, is
        // expected in fragment_main right after opening.
        BaseFragmentMenu menu = BaseFragmentMenu.newInstance(new String[] {ComplementoInscricaoFragment.class.getName(), BaseFragmentWebView.class.getName()});
        abrirTela(menu);
        assertTrue(menu.getChildFragmentManager().findFragmentById(R.id.fragment_main) instanceof ComplementoInscricaoFragment);
        menu.setFragment(1);
        // Idled so the tab swap commits before fragment_main is read again.
        shadowOf(getMainLooper()).idle();
        Fragment aba = menu.getChildFragmentManager().findFragmentById(R.id.fragment_main);
        assertTrue(aba instanceof BaseFragmentWebView && aba.isResumed());
    }

    @Test
    public void permissaoInterrompidaNaoContaComoConcedida() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        abrir(true);
        BaseFragmentPermission login = (BaseFragmentPermission) tela();
        // Empty permission and result arrays are what the platform delivers when a request is
        // interrupted. With the camera denied, this must not count as granted.
        login.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertFalse(login.isPermissionPassed());
    }

    @Test
    public void dicaEmNegritoSoComOCampoVazio() {
        abrir(true);
        EditText campo = new EditText(activity);
        campo.addTextChangedListener(new BoldHintMask(campo));
        campo.setText("a");
        // The typeface may still be null here, so it is checked before its style is read.
        assertFalse(campo.getTypeface() != null && campo.getTypeface().getStyle() == Typeface.BOLD);
        campo.setText("");
        assertEquals(Typeface.BOLD, campo.getTypeface().getStyle());
    }

    @Test
    public void gradeSeparaAsColunasInternasENaoAsBordas() {
        abrir(true);
        RecyclerView grade = new RecyclerView(activity);
        GridLayoutManager lm = new GridLayoutManager(activity, 3);
        grade.setLayoutManager(lm);
        grade.addItemDecoration(new GridDecoration(3));
        grade.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int t) { return new RecyclerView.ViewHolder(new TextView(activity)) { }; }
            @Override public void onBindViewHolder(RecyclerView.ViewHolder h, int i) { }
            @Override public int getItemCount() { return 3; }
        });
        // Measure and layout must run before the item decorations are computed and can be read.
        // The grid is 900 px wide for three columns.
        grade.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grade.layout(0, 0, 900, 600);
        int cinco = Util.dpToPx(5);
        // Expected: 10 dp above the first item, 5 dp on each inner side between columns, and
        // nothing on the outer left of column 0 or the outer right of column 2.
        assertEquals(Util.dpToPx(10), lm.getTopDecorationHeight(grade.getChildAt(0)));
        assertEquals(0, lm.getLeftDecorationWidth(grade.getChildAt(0)));
        assertEquals(cinco, lm.getRightDecorationWidth(grade.getChildAt(0)));
        assertEquals(cinco, lm.getLeftDecorationWidth(grade.getChildAt(1)));
        assertEquals(cinco, lm.getRightDecorationWidth(grade.getChildAt(1)));
        assertEquals(cinco, lm.getLeftDecorationWidth(grade.getChildAt(2)));
        assertEquals(0, lm.getRightDecorationWidth(grade.getChildAt(2)));
    }

    /**
     * Types both fields, then clears earlier toasts so a stale one is not read. It taps confirm
     * and returns the newest toast text, or null when none was shown.
     */
    private String confirmar(String nome, String email) {
        digitar(R.id.edtNome, nome);
        digitar(R.id.edtEmail, email);
        ShadowToast.reset();
        clicar(R.id.btnConfirmar);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void complementoMostraNomeEEmailEValidaOsDois() {
        // Argument 0 is expected to show the tpDadosSemPreInscricao group.
        abrirTela(ComplementoInscricaoFragment.newInstance(0));
        assertEquals(View.VISIBLE, vista(R.id.tpDadosSemPreInscricao).getVisibility());
        assertEquals("O campo nome é obrigatório.", confirmar("", ""));
        assertEquals("O campo E-mail é obrigatório.", confirmar("Ana Paula Souza", ""));
        assertEquals("E-mail inválido. Preencha corretamente.", confirmar("Ana Paula Souza", "ana@"));
        // A valid name and address show no toast, and validar then agrees.
        assertEquals(null, confirmar("Ana Paula Souza", "ana.souza@example.org"));
        assertTrue(((ComplementoInscricaoFragment) tela()).validar());
    }
}
