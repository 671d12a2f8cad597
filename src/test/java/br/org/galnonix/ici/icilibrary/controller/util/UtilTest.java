/*
 * Tests Util helpers: temValor for blank strings, empty lists, zero and null; phone masks for
 * landline and mobile numbers; saving and reading arguments in a file under a folder that setPath
 * can delete; and GpsUtil_V2, whose start runs a check posted to the main looper, so what happens
 * to the activity or to stopGPS before the looper is idled decides whether isStarted ends true.
 */
package br.org.galnonix.ici.icilibrary.controller.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Before
    public void setUp() {
        // Constants.activity is a static shared across tests, so it is set to the application
        // before each one.
        Constants.activity = RuntimeEnvironment.getApplication();
    }

    @Test
    public void semValorEhBrancoListaVaziaZeroEFalso() {
        // A string of only spaces counts as no value, while " x " with spaces around it counts as
        // a value.
        assertFalse(Util.temValor("   "));
        assertFalse(Util.temValor(new ArrayList<String>()));
        assertFalse(Util.temValor(0));
        assertFalse(Util.temValor((Object) null));
        assertTrue(Util.temValor(Collections.singletonList(1)));
        assertTrue(Util.temValor((Object) " x "));
    }

    @Test
    public void telefoneFixoECelularSaoMascarados() {
        // Ten digits get the 4-digit plus 4-digit mask; eleven digits, even when already partly
        // formatted as in the next line, get 5 plus 4.
        assertEquals("(41) 3333-4444", Util.mascaraTelefone("4133334444"));
        assertEquals("(41) 99999-8888", Util.mascaraTelefone("(41) 999998888"));
    }

    @Test
    public void argumentosGravadosSaoLidosAteAPastaSerApagada() {
        Util.setPath(null, 2, true);
        Map<String, String> map = new HashMap<>();
        map.put("position", "3");
        Util.saveArgumentsToFile("HISTORICO", "historico.1.list", map);

        HashMap<?, ?> lido = Util.readArgumentsFromFile("HISTORICO", "historico.1.list", HashMap.class, false);
        assertEquals("3", lido.get("position"));

        // After setPath receives the HISTORICO folder from getFile, the same read returns null, so
        // the saved file can no longer be found.
        Util.setPath(Util.getFile(2, "HISTORICO"), 2, true);
        assertNull(Util.readArgumentsFromFile("HISTORICO", "historico.1.list", HashMap.class, false));
    }

    @Test
    public void gpsIniciaDeNovoSeATelaParouDuranteAVerificacao() {
        // The check posted by the first startGPS runs while the activity is stopped; after the
        // restart a second startGPS must still end with the GPS started.
        ActivityController<Activity> tela = Robolectric.buildActivity(Activity.class).setup();
        GpsUtil_V2 gps = new GpsUtil_V2(tela.get());
        gps.startGPS();
        tela.pause().stop();
        shadowOf(getMainLooper()).idle();
        tela.start().resume();
        gps.startGPS();
        shadowOf(getMainLooper()).idle();
        assertTrue(gps.isStarted());
    }

    @Test
    public void gpsParadoDuranteAVerificacaoNaoInicia() {
        GpsUtil_V2 gps = new GpsUtil_V2(Robolectric.buildActivity(Activity.class).setup().get());
        gps.startGPS();
        // stopGPS comes before the looper runs the pending check, so the check must not start the
        // GPS.
        gps.stopGPS();
        shadowOf(getMainLooper()).idle();
        assertFalse(gps.isStarted());
    }
}
