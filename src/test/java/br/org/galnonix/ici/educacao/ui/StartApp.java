/*
 * Launches the app with AppTeste, prints the server URL from ici.api.url and the first fragment's
 * class, saves a PNG of the window and prints its visible text. The static helpers foto and
 * imprimirTexto take any view, so they work on any screen, not just the first.
 */
package br.org.galnonix.ici.educacao.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Comando de início: sobe o servidor substituto, aponta o aplicativo para ele, abre a MainActivity,
 * grava a primeira tela em target/start-screen.png e imprime o texto visível.
 * mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp extends AppTeste {

    @Test
    public void iniciar() throws Exception {
        abrir(false);
        System.out.println("Servidor: " + System.getProperty("ici.api.url"));
        System.out.println("Tela: " + tela().getClass().getSimpleName() + " -> " + foto("start-screen.png"));
        imprimirTexto(activity.getWindow().getDecorView());
    }

    static File foto(View tela, String nome) throws Exception {
        // The folder comes from the bdir property, with target as the default, and must already
        // exist or opening the stream fails.
        File arquivo = new File(System.getProperty("bdir", "target"), nome);
        // The bitmap takes the view's current size; a view not yet laid out has zero width or
        // height, and createBitmap throws IllegalArgumentException for that.
        Bitmap bitmap = Bitmap.createBitmap(tela.getWidth(), tela.getHeight(), Bitmap.Config.ARGB_8888);
        tela.draw(new Canvas(bitmap));
        try (FileOutputStream saida = new FileOutputStream(arquivo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, saida);
        }
        return arquivo.getAbsoluteFile();
    }

    File foto(String nome) throws Exception {
        return foto(activity.getWindow().getDecorView(), nome);
    }

    static void imprimirTexto(View view) {
        // A hidden view is skipped along with its whole subtree; the walk is depth first in child
        // order, and TextViews with empty text print nothing.
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                imprimirTexto(((ViewGroup) view).getChildAt(i));
    }
}
