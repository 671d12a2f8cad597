package br.org.galnonix.ici.icilibrary.controller.task;

import android.net.Uri;

import br.org.galnonix.ici.icilibrary.controller.task.base.AbstractTask;
import br.org.galnonix.ici.icilibrary.controller.task.base.TaskHandler;
import br.org.galnonix.ici.icilibrary.controller.util.Constants;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prepara a foto escolhida: a da galeria (origem) é copiada para o arquivo temporário; a da câmera
 * já foi gravada nele. Entrega o código 47327 com result true, ou false se a cópia falhar.
 */
public class SystemTask extends AbstractTask {

    public static final int FOTO = 47327;

    private Uri origem;
    private Uri arquivoTemp;

    public SystemTask(Uri origem, Uri arquivoTemp, boolean flag1, boolean flag2, TaskHandler handler) {
        super(handler, FOTO, "Carregando foto...");
        this.origem = origem;
        this.arquivoTemp = arquivoTemp;
    }

    @Override
    public void execute() {
        // Starts as false so that any exception leaves failure as the result.
        result = false;
        if (origem == null) {
            // No origin means a camera photo that is already in the temp file, so nothing is
            // copied.
            result = true;
            return;
        }
        // arquivoTemp é sempre um Uri de arquivo (Uri.fromFile)
        try (InputStream in = Constants.activity.getContentResolver().openInputStream(origem);
             OutputStream out = new FileOutputStream(arquivoTemp.getPath())) {
            // Copies in 8192-byte chunks, overwriting any earlier temp file.
            byte[] buffer = new byte[8192];
            int lidos;
            while ((lidos = in.read(buffer)) > 0) {
                out.write(buffer, 0, lidos);
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
