/*
 * Tests attendance registration end to end on the Robolectric UI, built on the AppTeste helpers
 * for login, clicks, waits, dialogs and lists. entrarNaAula sets a GPS last known location before
 * logging in. lerQrCode turns a text into a QR image file, opens the reader from the attendance
 * dialog and sends the reader's result back to the activity. Tests cover a participant scanning a
 * QR code, a dialog that survives activity recreation, confirming by location on the map, the
 * toast when no location is known, and a teacher scanning a participant's code. The last test
 * binds adapter rows directly to check that a reused row gets its icon visibility set again.
 */
package br.org.galnonix.ici.educacao.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.response.AgendaDetalhesResponse;
import br.org.galnonix.ici.educacao.controller.client.response.FrequenciaParticipanteResponse;
import br.org.galnonix.ici.educacao.controller.client.response.FrequenciaResponse;
import br.org.galnonix.ici.educacao.controller.task.ModuloTask;
import br.org.galnonix.ici.educacao.controller.task.Servidor;
import br.org.galnonix.ici.educacao.controller.task.UsuarioTask;
import br.org.galnonix.ici.educacao.ui.fragment.AgendaDetalheFragment;
import br.org.galnonix.ici.educacao.ui.fragment.MainFragment;
import br.org.galnonix.ici.educacao.ui.fragment.MapaFragment;
import br.org.galnonix.ici.educacao.ui.fragment.adapter.FrequenciaAdapter;
import br.org.galnonix.ici.educacao.ui.fragment.adapter.FrequenciaParticipanteAdapter;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.notbytes.barcode_reader.BarcodeReaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class PresencaTest extends AppTeste {

    /** Põe o aparelho (GPS) no local da turma 101 e entra no início. */
    private void entrarNaAula(int perfil, String login, String senha, String nome) throws Exception {
        // The fix is stamped with the current clock and stored as the GPS provider's last known
        // location before login, so screens opened later in the test already find it.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(-25.4297);
        l.setLongitude(-49.2712);
        l.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
        entrarNoInicio(perfil, login, senha, nome);
    }

    /** Toca em "Ler QR Code" e aponta a câmera (o leitor substituto) para um QR code com o texto dado; null: nada lido. */
    private void lerQrCode(String texto) throws Exception {
        // The property is cleared first so an image from an earlier call cannot be read again;
        // with a null text nothing is set, which is how the empty read and its error toast are
        // produced.
        System.clearProperty("barcode.image");
        if (texto != null) {
            // Each of the 300x300 modules becomes one pixel: true gives opaque black (0xff000000)
            // and false gives opaque white.
            BitMatrix m = new QRCodeWriter().encode(texto, BarcodeFormat.QR_CODE, 300, 300);
            Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
            for (int y = 0; y < 300; y++)
                for (int x = 0; x < 300; x++)
                    b.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
            File f = File.createTempFile("qrcode", ".png");
            try (FileOutputStream o = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, o);
            }
            // The path is published before the click because the reader activity is only created
            // further down, from the intent that the click starts.
            System.setProperty("barcode.image", f.getPath());
        }
        dialogo().getView().findViewById(R.id.cardView_qrCode).performClick();
        // Takes the intent the click started for a result; if the click started nothing, this call
        // fails with a null pointer.
        Intent pedido = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The reader is built with that same intent and only created, then its result code and
        // result intent are read through the shadow.
        ShadowActivity leitor = shadowOf(Robolectric.buildActivity(BarcodeReaderActivity.class, pedido).create().get());
        // Delivers the reader's result to the activity as the answer to the original request.
        shadowOf(activity).receiveResult(pedido, leitor.getResultCode(), leitor.getResultIntent());
    }

    private DialogFragment dialogo() {
        // Returns null when no fragment has this tag, so callers first open the dialog with the
        // fab or fab_detatelhes.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_alert");
    }

    /** Ícone de presença da aula de hoje na lista de frequência dos detalhes. */
    private ImageView presencaDeHoje() {
        // Matches the row whose date text equals today in dd/MM/yyyy and the default time zone; if
        // no row matches, the method returns null, which the esperar conditions tolerate.
        View hoje = linhaComTexto(lista(R.id.recyclerFrequencia), R.id.frequencia_data, new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        return hoje == null ? null : hoje.findViewById(R.id.frequencia);
    }

    @Test
    public void participanteRegistraPresencaPorQrCode() throws Exception {
        // The icon starts INVISIBLE, not GONE. An empty read gives the error toast, a valid code
        // gives the success notice, and after the reload the icon shows the icn_presenca_1
        // drawable.
        entrarNaAula(R.id.btn_participante, "ana.souza", "Ana2024ok", "Ana Paula Souza");
        clicar(R.id.detalhes_aula);
        esperar(() -> tela() instanceof AgendaDetalheFragment && presencaDeHoje() != null);
        assertEquals(View.INVISIBLE, presencaDeHoje().getVisibility());
        clicar(R.id.fab_detatelhes);
        lerQrCode(null);
        assertEquals("Ocorreu um erro ao ler o QRCODE", ShadowToast.getTextOfLatestToast());
        lerQrCode("5f1c2a9e-1001-4b7e-9a51-3d2f6c0b1001");
        assertEquals("Presença registrada com sucesso.", aviso());
        // o OK recarrega os detalhes, e a aula de hoje aparece com presença
        esperar(() -> presencaDeHoje().getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.icn_presenca_1, shadowOf(presencaDeHoje().getDrawable()).getCreatedFromResId());
    }

    @Test
    public void dialogoRecriadoMantemAAulaERegistraPeloQrCode() throws Exception {
        entrarNaAula(R.id.btn_participante, "ana.souza", "Ana2024ok", "Ana Paula Souza");
        clicar(R.id.fab);
        // Recreating replaces the activity instance, so the field is refreshed and the looper
        // drained before the restored dialog is read.
        controle.recreate();
        activity = controle.get();
        shadowOf(getMainLooper()).idle();
        // The course name read here shows that the restored dialog still holds the same lesson.
        assertEquals("Alfabetização e Letramento", texto(dialogo().getView(), R.id.presenca_curso));
        lerQrCode("5f1c2a9e-1001-4b7e-9a51-3d2f6c0b1001");
        assertEquals("Presença registrada com sucesso.", aviso());
    }

    @Test
    public void participanteRegistraPresencaPelaLocalizacao() throws Exception {
        entrarNaAula(R.id.btn_participante, "ana.souza", "Ana2024ok", "Ana Paula Souza");
        clicar(R.id.fab);
        dialogo().getView().findViewById(R.id.cardView_geolocalizacao).performClick();
        // Confirming on the map returns to MainFragment, where the success notice is expected.
        esperar(() -> tela() instanceof MapaFragment);
        clicar(R.id.confirmar);
        // de volta ao início, o onStart envia a presença da grade confirmada no mapa
        assertEquals("Presença registrada com sucesso.", aviso());
        assertTrue(tela() instanceof MainFragment);
    }

    @Test
    public void semLocalizacaoNaoAbreOMapa() throws Exception {
        // Logs in through entrarComoAna instead of entrarNaAula, so this test sets no last known
        // location of its own.
        entrarComoAna();
        clicar(R.id.fab);
        dialogo().getView().findViewById(R.id.cardView_geolocalizacao).performClick();
        // Idling runs the work posted by the click before the latest toast is read.
        shadowOf(getMainLooper()).idle();
        assertEquals("Não foi possível encontrar sua localização", ShadowToast.getTextOfLatestToast());
        assertTrue(tela() instanceof MainFragment);
    }

    @Test
    public void docenteRegistraPresencaDoParticipantePeloQrCodeDele() throws Exception {
        // o código de Ana para a aula de hoje, como o servidor o entrega a ela
        Servidor.entrar(UsuarioTask.LOGIN_PARTICIPANTE, "ana.souza", "Ana2024ok");
        // The code is fetched as the participant before the teacher logs in, so the later scan
        // carries the participant's own code rather than a literal.
        String codigo = ((AgendaDetalhesResponse) Servidor.executar(h -> new ModuloTask(h, 160, 1001, false))).entidade.qrcode;
        entrarNaAula(R.id.btn_docente_servidor, "carlos.lima", "Carlos2024", "Carlos Eduardo Lima");
        clicar(R.id.fab);
        // The mark-attendance card is checked in the teacher's dialog before scanning.
        assertEquals(View.VISIBLE, dialogo().getView().findViewById(R.id.cardView_marcar_presenca).getVisibility());
        lerQrCode(codigo);
        assertEquals("Presença de Ana Paula Souza registrada.", aviso());
    }

    @Test
    public void linhaReaproveitadaDeAulaSemPresencaMostraOIconeDaSeguinte() {
        // One holder is bound first to an item with no presence value and then to a present one;
        // the assertion checks that the second bind makes the icon visible whatever state the
        // first bind left.
        FrequenciaResponse semRegistro = new FrequenciaResponse(), presente = new FrequenciaResponse();
        presente.presenca = true;
        FrequenciaAdapter frequencias = new FrequenciaAdapter();
        frequencias.setData(Arrays.asList(semRegistro, presente));
        RecyclerView.ViewHolder linha = frequencias.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        frequencias.onBindViewHolder(linha, 0);
        frequencias.onBindViewHolder(linha, 1);
        assertEquals(View.VISIBLE, linha.itemView.findViewById(R.id.frequencia).getVisibility());

        // The same reuse check on the participant adapter: after binding an item with presenca
        // false, the record icon is still expected to be visible.
        FrequenciaParticipanteResponse semRegistroDoAluno = new FrequenciaParticipanteResponse(), ausente = new FrequenciaParticipanteResponse();
        ausente.presenca = false;
        FrequenciaParticipanteAdapter participantes = new FrequenciaParticipanteAdapter();
        participantes.setData(Arrays.asList(semRegistroDoAluno, ausente));
        linha = participantes.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        participantes.onBindViewHolder(linha, 0);
        participantes.onBindViewHolder(linha, 1);
        assertEquals(View.VISIBLE, linha.itemView.findViewById(R.id.frequencia_registro).getVisibility());
    }
}
