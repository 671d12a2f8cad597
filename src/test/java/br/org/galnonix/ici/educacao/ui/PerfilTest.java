/*
 * Exercises the profile screens for a participant (personal data, address, academic data, driving
 * licence, labour data, photo and interest topics) and for docentes, both individual and company.
 * A typical test logs in, opens Meu perfil and one of its cards, checks the loaded values,
 * triggers the local validation toasts, and then saves and reads the user back from the server
 * through Servidor. Several tests first run salvarSemServidor, which points the API property at an
 * unreachable address to drive the failure path, and then reopen the card for the real save. Other
 * tests build a screen straight from a combos response edited with mudarCodigos or with a list set
 * to null, to cover codes that differ from list positions and lists that are missing. After every
 * screen change the helpers wait on pronto().
 */
package br.org.galnonix.ici.educacao.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import br.org.galnonix.ici.EducacaoApp;
import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.response.CarregarComboResponse;
import br.org.galnonix.ici.educacao.controller.client.response.FotoResponse;
import br.org.galnonix.ici.educacao.controller.client.response.TemasInteresseResponse;
import br.org.galnonix.ici.educacao.controller.task.ModuloTask;
import br.org.galnonix.ici.educacao.controller.task.Servidor;
import br.org.galnonix.ici.educacao.controller.task.UsuarioTask;
import br.org.galnonix.ici.educacao.model.Usuario;
import br.org.galnonix.ici.educacao.ui.fragment.MainFragment;
import br.org.galnonix.ici.educacao.ui.fragment.TermoUsoFragment;
import br.org.galnonix.ici.educacao.ui.fragment.usuario.DadosDocenteFisicaFragment;
import br.org.galnonix.ici.educacao.ui.fragment.usuario.DadosDocenteJuridicaFragment;
import br.org.galnonix.ici.educacao.ui.fragment.usuario.DadosAcademicoFragment;
import br.org.galnonix.ici.educacao.ui.fragment.usuario.DadosEnderecoFragment;
import br.org.galnonix.ici.educacao.ui.fragment.usuario.DadosHabilitacaoFragment;
import br.org.galnonix.ici.educacao.ui.fragment.usuario.DadosPessoaisFragment;
import br.org.galnonix.ici.educacao.ui.fragment.usuario.DadosTrabalhistaFragment;
import br.org.galnonix.ici.educacao.ui.fragment.usuario.MeuPerfilFragment;
import br.org.galnonix.ici.educacao.ui.fragment.usuario.TemasInteresseFragment;
import br.org.galnonix.ici.icilibrary.ui.fragment.BaseFragment;

import com.google.android.flexbox.FlexboxLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PerfilTest extends AppTeste {
    /** Uma imagem PNG pequena. */
    private static final String FOTO = "iVBORw0KGgoAAAANSUhEUgAAAGAAAAAwCAIAAABhdOiYAAAAc0lEQVR42u3ZsQkAIAwEQNcSl3BdB3IFa0eITRpz8PVDrnvSzhph9uxhfu1pgAABAgQIECBAgAABApQAVPn4lx5AgAABAgQIECBAgAABygAyVq15QIAAAQIECBAgQIAA+YtZ84AAAQIECBAgQIAAASoAdAHe+hnDMIAp9gAAAABJRU5ErkJggg==";

    /** Entra como Ana e abre o Meu perfil. */
    private void abrirPerfil() throws InterruptedException {
        entrarComoAna();
        esperar(this::pronto);
        // For a participant, tapping the photo on the home screen opens Meu perfil.
        abrirCartao(R.id.foto_usuario, MeuPerfilFragment.class);
    }

    /** Entra como docente pessoa física ou jurídica: o CPF/CNPJ, o aviso que pede a senha, a senha. */
    private void entrarPorDocumento(String documento, String senha) throws InterruptedException {
        abrir(true);
        // Two-step docente login: the first tap on btn_login checks the document, the second sends
        // the password.
        clicar(R.id.btn_docente_pessoa);
        digitar(R.id.login, documento);
        clicar(R.id.btn_login);
        assertEquals("Informe a sua senha.", aviso());
        digitar(R.id.senha, senha);
        clicar(R.id.btn_login);
    }

    /** Toca um cartão do Meu perfil (ou a foto no início) e espera a tela carregar. */
    private void abrirCartao(int cartao, Class<?> tela) throws InterruptedException {
        clicar(cartao);
        // Waits for both the screen class and pronto(), so no check reads a screen that is still
        // loading.
        esperar(() -> tela.isInstance(tela()) && pronto());
    }

    private void salvar(int botao, String aviso) throws InterruptedException {
        clicar(botao);
        // The save result arrives from a background request, so the toast text is polled instead
        // of read at once.
        esperar(() -> aviso.equals(ShadowToast.getTextOfLatestToast()) && pronto());
    }

    /**
     * Salva com o servidor fora do ar: o erro chega à tela como texto e vira aviso, a tela fecha e
     * o Meu perfil, ao recarregar sem servidor, avisa de novo.
     */
    private void salvarSemServidor(int botao) throws InterruptedException {
        String url = System.getProperty("ici.api.url");
        // The previous value is kept so it can be restored. The loopback address with port 1 makes
        // the request fail to connect.
        System.setProperty("ici.api.url", "http://127.0.0.1:1");
        // The count taken before the click lets the check below require exactly two new toasts.
        int avisos = ShadowToast.shownToastCount();
        clicar(botao);
        esperar(() -> tela() instanceof MeuPerfilFragment && pronto());
        // Restored only after Meu perfil is back, so that its reload also runs without a server
        // and raises the second toast.
        System.setProperty("ici.api.url", url);
        assertEquals(avisos + 2, ShadowToast.shownToastCount());
        assertEquals("Houve um erro na comunicação com o servidor.", ShadowToast.getTextOfLatestToast());
    }

    private String escolhido(int spinner) {
        // String.valueOf turns a null selection into "null", so comparisons with it fail instead
        // of throwing.
        return String.valueOf(((Spinner) vista(spinner)).getSelectedItem());
    }

    private void escolher(int spinner, int posicao) {
        ((Spinner) vista(spinner)).setSelection(posicao);
        // Idling runs the selection handling that setSelection posts before the next step reads or
        // saves.
        shadowOf(getMainLooper()).idle();
    }

    /** Marca um item de uma lista de seleção múltipla (ComboAdapter). */
    private void marcar(int spinner, int posicao) {
        Spinner s = vista(spinner);
        // Gets a new row from the adapter without opening the dropdown and clicks its checkbox.
        // The saved data checked later shows that the click reaches the adapter's selection.
        s.getAdapter().getView(posicao, null, s).findViewById(R.id.cbItem).performClick();
    }

    private Usuario noServidor() throws InterruptedException {
        // Participant tests pass 1 as the second argument; the docente tests call buscarUsuario
        // with 2.
        return Servidor.buscarUsuario(EducacaoApp.usuario.id, 1);
    }

    /** As listas (combos) do servidor, para abrir uma tela de dados com elas mudadas. */
    private CarregarComboResponse combos() throws InterruptedException {
        // Runs the CARREGAR_COMBOS module task through Servidor and returns the lists so a test
        // can edit them before opening a screen.
        return (CarregarComboResponse) Servidor.executar(h -> new ModuloTask(h, ModuloTask.CARREGAR_COMBOS));
    }

    /** Códigos que não são as posições na lista: "1" vira "10". */
    private static void mudarCodigos(List<CarregarComboResponse.Item> lista) {
        // After this runs, picking position 2, whose code was "2", must save "20". A screen that
        // saved the position instead of the code would fail the check.
        for (CarregarComboResponse.Item item : lista)
            item.codigo = item.codigo + "0";
    }

    private void abrirTela(BaseFragment tela) throws InterruptedException {
        activity.replaceFragment(tela);
        // Idling commits the replacement; pronto() then waits for the new screen's data.
        shadowOf(getMainLooper()).idle();
        esperar(this::pronto);
    }

    @Test
    public void participanteSalvaOsDadosPessoais() throws Exception {
        abrirPerfil();
        assertTrue(tela() instanceof MeuPerfilFragment);
        assertEquals("Ana Paula Souza", texto(R.id.txtNomeUsuario));
        // The header shows the participant's name and registration number loaded at login.
        assertEquals("123456", texto(R.id.txtMatriculaUsuario));

        abrirCartao(R.id.cardDadosPessoais, DadosPessoaisFragment.class);
        // The CPF is shown with its mask applied.
        assertEquals("529.982.247-25", texto(R.id.edtUsuarioCpf));
        assertEquals("Feminino", escolhido(R.id.spUsuarioGenero));
        // An incomplete e-mail is refused locally before anything is sent.
        digitar(R.id.edtUsuarioEmail, "ana@");
        clicar(R.id.btnPessoalSalvar);
        assertEquals("E-mail inválido. Preencha corretamente.", ShadowToast.getTextOfLatestToast());

        digitar(R.id.edtUsuarioEmail, "ana.paula@example.org");
        // This save fails and returns to Meu perfil, so the card is reopened and the e-mail typed
        // again below.
        salvarSemServidor(R.id.btnPessoalSalvar);

        abrirCartao(R.id.cardDadosPessoais, DadosPessoaisFragment.class);
        digitar(R.id.edtUsuarioEmail, "ana.paula@example.org");
        // Turning the switch on enables the disability multi-select; the item at position 2 is
        // saved with id 2.
        clicar(R.id.switchDef);
        marcar(R.id.spTipoDeficiencia, 2);
        salvar(R.id.btnPessoalSalvar, "Dados pessoais salvos com sucesso.");
        // A successful save returns to Meu perfil.
        esperar(() -> tela() instanceof MeuPerfilFragment);

        Usuario usuario = noServidor();
        assertEquals("ana.paula@example.org", usuario.perfilParticipante.email);
        assertEquals(2, usuario.participanteDeficiencias.get(0).deficienciaId);
    }

    @Test
    public void participanteTrocaOEnderecoPeloCep() throws Exception {
        abrirPerfil();
        abrirCartao(R.id.cardDadosEndereco, DadosEnderecoFragment.class);
        assertEquals("Rua XV de Novembro", texto(R.id.edtEnderecoLocal));
        assertEquals("100", texto(R.id.edtEnderecoNumero));

        // A partial CEP clears the street field at once, and saving then rejects the CEP locally.
        digitar(R.id.edtEnderecoCEP, "8024");
        assertEquals("", texto(R.id.edtEnderecoLocal));
        clicar(R.id.btnSalvarEndereco);
        assertEquals("CEP inválido.", ShadowToast.getTextOfLatestToast());
        digitar(R.id.edtEnderecoCEP, "99999999");
        // A complete CEP that the lookup does not know gives a different message, which arrives
        // from the lookup and so is polled.
        esperar(() -> "Cep inválido".equals(ShadowToast.getTextOfLatestToast()));

        digitar(R.id.edtEnderecoCEP, "80240000");
        // A known CEP fills the street and neighbourhood after the lookup returns.
        esperar(() -> texto(R.id.edtEnderecoLocal).equals("Avenida Sete de Setembro"));
        // The field is reformatted with a hyphen, while the server stores only the digits.
        assertEquals("80240-000", texto(R.id.edtEnderecoCEP));
        assertEquals("Batel", escolhido(R.id.spBairro));
        clicar(R.id.btnSalvarEndereco);
        // After the CEP changes, the number loaded earlier no longer passes and has to be typed
        // again.
        assertEquals("Preencha o número.", ShadowToast.getTextOfLatestToast());
        digitar(R.id.edtEnderecoNumero, "2000");
        salvar(R.id.btnSalvarEndereco, "Endereço salvo com sucesso.");
        esperar(() -> tela() instanceof MeuPerfilFragment);

        Usuario usuario = noServidor();
        assertEquals("80240000", usuario.endereco.cep);
        assertEquals("Batel", usuario.endereco.bairro);
        assertEquals("2000", usuario.endereco.numero);
    }

    @Test
    public void participanteSalvaOsDadosAcademicos() throws Exception {
        abrirPerfil();
        abrirCartao(R.id.cardDadosAcademicos, DadosAcademicoFragment.class);
        // The city selection is set later than the rest of the screen, so the test waits for it
        // before checking the state and schooling.
        esperar(() -> "Curitiba".equals(escolhido(R.id.spAcademicosCidade)));
        assertEquals("PR", escolhido(R.id.spAcademicosEstado));
        assertEquals("Superior completo", escolhido(R.id.spAcademicosEscolaridade));
        clicar(R.id.btnSalvarAcademico);
        // The institution is checked before the year, so the year message only appears once both
        // text fields are filled.
        assertEquals("Preencha o nome da instituição.", ShadowToast.getTextOfLatestToast());
        digitar(R.id.edtAcademicosInstituicao, "UFPR");
        digitar(R.id.edtAcademicosCurso, "Pedagogia");
        clicar(R.id.btnSalvarAcademico);
        assertEquals("Selecione o ano.", ShadowToast.getTextOfLatestToast());
        // The year at position 2 is saved as "2" with the unchanged lists.
        escolher(R.id.spAcademicosAno, 2);
        escolher(R.id.spAcademicosPeriodo, 1);
        // This save fails and returns to Meu perfil; the card is reopened and every field is set
        // again for the real save.
        salvarSemServidor(R.id.btnSalvarAcademico);

        abrirCartao(R.id.cardDadosAcademicos, DadosAcademicoFragment.class);
        esperar(() -> "Curitiba".equals(escolhido(R.id.spAcademicosCidade)));
        digitar(R.id.edtAcademicosInstituicao, "UFPR");
        digitar(R.id.edtAcademicosCurso, "Pedagogia");
        escolher(R.id.spAcademicosAno, 2);
        escolher(R.id.spAcademicosPeriodo, 1);
        // This test waits only for the toast and pronto(), not for a return to Meu perfil, before
        // querying the server.
        salvar(R.id.btnSalvarAcademico, "Dados salvos com sucesso.");
        Usuario usuario = noServidor();
        assertEquals("UFPR", usuario.perfilParticipante.instituicaoEnsino);
        assertEquals("Curitiba", usuario.perfilParticipante.cidade);
        assertEquals("2", usuario.perfilParticipante.ano);
    }

    @Test
    public void participanteSalvaAHabilitacaoComCnhValida() throws Exception {
        abrirPerfil();
        abrirCartao(R.id.cardDadosHabilitacao, DadosHabilitacaoFragment.class);
        digitar(R.id.edtHabilitacaoNumero, "12345678901");
        clicar(R.id.btnSalvarHabilitacao);
        // This registration number fails validation locally, while the one typed next is accepted.
        assertEquals("Registro da habilitação inválido.", ShadowToast.getTextOfLatestToast());
        digitar(R.id.edtHabilitacaoNumero, "12345678900");
        clicar(R.id.btnSalvarHabilitacao);
        assertEquals("Preencha o data da habilitação.", ShadowToast.getTextOfLatestToast());
        // The digits are typed without separators; the stored value checked at the end is in
        // year-first order.
        digitar(R.id.edtHabilitacaoData, "01022010");
        salvarSemServidor(R.id.btnSalvarHabilitacao);

        abrirCartao(R.id.cardDadosHabilitacao, DadosHabilitacaoFragment.class);
        digitar(R.id.edtHabilitacaoNumero, "12345678900");
        digitar(R.id.edtHabilitacaoData, "01022010");
        marcar(R.id.spHabilitacaoCategoria, 1);
        // Two categories are marked, and the server stores them as one comma-separated string.
        marcar(R.id.spHabilitacaoCategoria, 2);
        // Periodicity position 2 is saved as 2 with the unchanged list.
        escolher(R.id.spHabilitacaoPeriodicidade, 2);
        salvar(R.id.btnSalvarHabilitacao, "Dados salvos com sucesso.");
        Usuario usuario = noServidor();
        assertEquals("12345678900", usuario.perfilParticipante.habilitacaoNumero);
        assertEquals("A,B", usuario.perfilParticipante.habilitacaoCategoria);
        assertTrue(usuario.perfilParticipante.habilitacaoData.startsWith("2010-02-01"));
        assertEquals(2, usuario.perfilParticipante.habilitacaoPeriodicidade);
    }

    @Test
    public void participanteSalvaOsDadosTrabalhistas() throws Exception {
        // pedidos por uma inscrição (CursosDetalhes): o cartão aparece como incompleto até salvar
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCES_CADASTRO", 0).edit().putBoolean("DADOS_TRABALHISTA", true).commit();
        abrirPerfil();
        // The flag makes the labour card show as incomplete.
        assertEquals(View.VISIBLE, vista(R.id.dadosTrabalhistaIncompleto).getVisibility());
        abrirCartao(R.id.cardDadosTrabalhistas, DadosTrabalhistaFragment.class);
        // Nationality is prefilled, so only the RG blocks the first save.
        assertEquals("Brasileira", texto(R.id.edtTrabalhistaNacionalidade));
        clicar(R.id.btnSalvarTrabalhista);
        assertEquals("Preencha o RG.", ShadowToast.getTextOfLatestToast());
        digitar(R.id.edtTrabalhistaRG, "12.345.678-9");
        salvarSemServidor(R.id.btnSalvarTrabalhista);

        abrirCartao(R.id.cardDadosTrabalhistas, DadosTrabalhistaFragment.class);
        digitar(R.id.edtTrabalhistaRG, "12.345.678-9");
        // Position 2 of the income spinner is saved as 2.
        escolher(R.id.spRendaPropria, 2);
        salvar(R.id.btnSalvarTrabalhista, "Dados salvos com sucesso.");
        esperar(() -> tela() instanceof MeuPerfilFragment);
        // After a successful save the card is no longer shown as incomplete.
        assertEquals(View.GONE, vista(R.id.dadosTrabalhistaIncompleto).getVisibility());
        Usuario usuario = noServidor();
        assertEquals("12.345.678-9", usuario.perfilParticipante.rg);
        assertEquals(2, usuario.perfilParticipante.rendaPropria);
    }

    @Test
    public void perfilAbertoPelaInscricaoFicaAteSalvarDadosPessoaisEEndereco() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCES_CADASTRO", 0).edit()
                .putBoolean("DADOS_PESSOAIS", true).putBoolean("DADOS_ENDERECO", true).commit();
        entrarComoAna();
        esperar(this::pronto);
        // Opened directly through newInstance instead of from the home photo.
        abrirTela(MeuPerfilFragment.newInstance(true, 123456));
        assertTrue(tela() instanceof MeuPerfilFragment);
        assertEquals(View.VISIBLE, vista(R.id.dadosPessoaisIncompleto).getVisibility());

        abrirCartao(R.id.cardDadosPessoais, DadosPessoaisFragment.class);
        // Saved without edits because the loaded data already passes validation.
        salvar(R.id.btnPessoalSalvar, "Dados pessoais salvos com sucesso.");
        esperar(() -> tela() instanceof MeuPerfilFragment && pronto());
        abrirCartao(R.id.cardDadosEndereco, DadosEnderecoFragment.class);
        salvar(R.id.btnSalvarEndereco, "Endereço salvo com sucesso.");
        // Once the second flagged card is saved, the app moves to the home screen instead of back
        // to Meu perfil.
        esperar(() -> tela() instanceof MainFragment);
    }

    @Test
    public void dadosAcademicosEscolhemACidadeSalvaEGuardamOsCodigos() throws Exception {
        abrirPerfil();
        CarregarComboResponse combos = combos();
        // The year, period and schooling codes no longer equal their list positions.
        mudarCodigos(combos.entidade.listaEnsinoAno);
        mudarCodigos(combos.entidade.listaEnsinoPeriodo);
        mudarCodigos(combos.entidade.listaTipoEscolaridade);
        // o nome salvo está contido em "Nova Esperança do Sudoeste", que vem depois na lista
        EducacaoApp.usuario.perfilParticipante.cidade = "Nova Esperança";
        abrirTela(DadosAcademicoFragment.newInstance(combos));
        // The exact entry must be selected, not the longer name that contains it.
        esperar(() -> "Nova Esperança".equals(escolhido(R.id.spAcademicosCidade)) && pronto());
        digitar(R.id.edtAcademicosInstituicao, "UFPR");
        digitar(R.id.edtAcademicosCurso, "Pedagogia");
        escolher(R.id.spAcademicosAno, 2);
        escolher(R.id.spAcademicosPeriodo, 1);
        // Schooling position 4 must be saved as 40, year position 2 as "20" and period position 1
        // as "10".
        escolher(R.id.spAcademicosEscolaridade, 4);
        salvar(R.id.btnSalvarAcademico, "Dados salvos com sucesso.");
        Usuario usuario = noServidor();
        assertEquals("Nova Esperança", usuario.perfilParticipante.cidade);
        assertEquals(40, usuario.perfilParticipante.escolaridade);
        assertEquals("20", usuario.perfilParticipante.ano);
        assertEquals("10", usuario.perfilParticipante.periodo);
    }

    @Test
    public void habilitacaoAbreSemCategoriasESalvaOCodigoDaPeriodicidade() throws Exception {
        abrirPerfil();
        CarregarComboResponse combos = combos();
        // Without a category list, the screen must still open and save.
        combos.entidade.listaHabilitacaoCategoria = null;
        mudarCodigos(combos.entidade.listaHabilitacaoPeriodicidade);
        abrirTela(DadosHabilitacaoFragment.newInstance(combos));
        digitar(R.id.edtHabilitacaoNumero, "12345678900");
        digitar(R.id.edtHabilitacaoData, "01022010");
        escolher(R.id.spHabilitacaoPeriodicidade, 2);
        salvar(R.id.btnSalvarHabilitacao, "Dados salvos com sucesso.");
        // Periodicity position 2, with its code shifted to "20", is stored as 20.
        assertEquals(20, noServidor().perfilParticipante.habilitacaoPeriodicidade);
    }

    @Test
    public void enderecoSalvaSemListaDeRegionais() throws Exception {
        abrirPerfil();
        CarregarComboResponse combos = combos();
        // Without a regional list the save still goes through, and the regional stored is
        // "Matriz".
        combos.entidade.listaRegionaisEndereco = null;
        abrirTela(DadosEnderecoFragment.newInstance(combos));
        assertEquals("Rua XV de Novembro", texto(R.id.edtEnderecoLocal));
        digitar(R.id.edtEnderecoNumero, "120");
        salvar(R.id.btnSalvarEndereco, "Endereço salvo com sucesso.");
        Usuario usuario = noServidor();
        assertEquals("120", usuario.endereco.numero);
        assertEquals("Matriz", usuario.endereco.regional);
    }

    @Test
    public void participanteTrocaAFotoPelaGaleria() throws Exception {
        abrirPerfil();
        clicar(R.id.cardFotoPerfil);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Robolectric records the activity started for a result, so the intent can be read and
        // answered.
        Intent galeria = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, galeria.getAction());

        File foto = new File(activity.getCacheDir(), "escolhida.png");
        Files.write(foto.toPath(), Base64.getDecoder().decode(FOTO));
        // Returns the cache file's URI as if it had been picked in the gallery.
        shadowOf(activity).receiveResult(galeria, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(foto)));
        esperar(() -> "Foto salva com sucesso.".equals(ShadowToast.getTextOfLatestToast()) && pronto());
        // Once the upload succeeds, the icon shows a bitmap.
        assertTrue(((ImageView) vista(R.id.iconeUsuario)).getDrawable() instanceof BitmapDrawable);
        // Fetching the photo back only checks the response type, not the image content.
        assertTrue(Servidor.executar(h -> new UsuarioTask(6576, "52998224725", null, h)) instanceof FotoResponse);
    }

    @Test
    public void participanteEscolheOsTemasDeInteresse() throws Exception {
        abrirPerfil();
        abrirCartao(R.id.cardTemaInteresse, TemasInteresseFragment.class);
        FlexboxLayout temas = vista(R.id.temasInteresse);
        // The server returns four topics, and the first one starts out selected with its close
        // mark visible.
        assertEquals(4, temas.getChildCount());
        assertEquals(View.VISIBLE, temas.getChildAt(0).findViewById(R.id.fechar).getVisibility());
        temas.getChildAt(0).findViewById(R.id.btnTemaInteresse).performClick();
        temas.getChildAt(2).findViewById(R.id.btnTemaInteresse).performClick();
        // The first tap deselected topic 0 and the second selected topic 2.
        assertEquals(View.GONE, temas.getChildAt(0).findViewById(R.id.fechar).getVisibility());
        salvar(R.id.btnSalvarTemasInteresse, "Temas de interesse salvos.");
        esperar(() -> tela() instanceof MeuPerfilFragment);

        TemasInteresseResponse salvos = (TemasInteresseResponse) Servidor.executar(h -> new UsuarioTask(6571, h));
        // The saved flags come back in the server's order, with only index 2 selected.
        assertEquals("[false, false, true, false]", salvos.entidade.stream().map(t -> t.selecionado).toList().toString());
    }

    @Test
    public void temasDeInteresseVoltamAoRecriarATela() throws Exception {
        abrirPerfil();
        abrirCartao(R.id.cardTemaInteresse, TemasInteresseFragment.class);
        ((FlexboxLayout) vista(R.id.temasInteresse)).getChildAt(2).findViewById(R.id.btnTemaInteresse).performClick();
        controle.recreate();
        // activity is reassigned because recreate() replaces the activity with a new object.
        activity = controle.get();
        esperar(() -> tela() instanceof TemasInteresseFragment && pronto());
        FlexboxLayout temas = vista(R.id.temasInteresse);
        assertEquals(4, temas.getChildCount());
        // The unsaved selection of topic 2 survives the recreation.
        assertEquals(View.VISIBLE, temas.getChildAt(2).findViewById(R.id.fechar).getVisibility());
    }

    @Test
    public void docentePessoaFisicaVeESalvaOsSeusDados() throws Exception {
        entrarPorDocumento("11144477735", "prof123");
        // The first login of this document account goes through the terms of use.
        esperar(() -> tela() instanceof TermoUsoFragment);
        clicar(R.id.btn_aceitar);
        assertEquals("Sua senha é fraca. Recomendamos alterá-la.", aviso());
        esperar(() -> tela() instanceof MainFragment && texto(R.id.nome_usuario).equals("Beatriz Martins") && pronto());
        // For a docente, tapping the home photo opens the individual docente data instead of Meu
        // perfil.
        abrirCartao(R.id.foto_usuario, DadosDocenteFisicaFragment.class);
        assertEquals("Beatriz Martins", texto(R.id.edtDFNome));
        assertEquals("111.444.777-35", texto(R.id.edtDFCpf));
        assertEquals("03/02/1979", texto(R.id.edtDFDataNascimento));

        digitar(R.id.edtDFEmail, "");
        clicar(R.id.btnPFSalvar);
        // An empty e-mail is refused locally.
        assertEquals("Preencha o e-mail.", ShadowToast.getTextOfLatestToast());
        digitar(R.id.edtDFEmail, "beatriz@example.org");
        salvar(R.id.btnPFSalvar, "Dados salvos com sucesso.");
        Usuario usuario = Servidor.buscarUsuario(3, 2);
        assertEquals("beatriz@example.org", usuario.perfilDocente.email);
        // A field not edited on this screen is still stored after the save.
        assertEquals("AL-2020-118", usuario.perfilDocente.alvara);
    }

    @Test
    public void docentePessoaJuridicaVeESalvaOsSeusDados() throws Exception {
        entrarPorDocumento("11222333000181", "Oficina2024");
        // This company account reaches the home screen without the terms step.
        esperar(() -> tela() instanceof MainFragment && texto(R.id.nome_usuario).equals("Oficina Criativa") && pronto());
        abrirCartao(R.id.foto_usuario, DadosDocenteJuridicaFragment.class);
        assertEquals("11.222.333/0001-81", texto(R.id.edtDJCNPJ));
        assertEquals("Oficina Criativa Ltda", texto(R.id.edtDJRazaoSocial));

        digitar(R.id.edtDJRazaoSocial, "");
        clicar(R.id.btnPJSalvar);
        // The company name is required before saving.
        assertEquals("Preencha a razão social", ShadowToast.getTextOfLatestToast());
        digitar(R.id.edtDJRazaoSocial, "Oficina Criativa Eireli");
        salvar(R.id.btnPJSalvar, "Dados salvos com sucesso.");
        Usuario usuario = Servidor.buscarUsuario(4, 2);
        assertEquals("Oficina Criativa Eireli", usuario.perfilDocente.razaoSocial);
        // The unedited phone is still stored after the save, as digits only.
        assertEquals("4133330004", usuario.perfilDocente.telefone);
    }
}
