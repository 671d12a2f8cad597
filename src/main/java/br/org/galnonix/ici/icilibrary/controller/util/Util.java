package br.org.galnonix.ici.icilibrary.controller.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Patterns;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.text.Normalizer;
import java.util.List;

import br.org.galnonix.ici.icilibrary.controller.client.BaseClient;

/**
 * Utilidades gerais. Os arquivos ficam na pasta do aplicativo: tipo 1 = getFilesDir(),
 * tipo 2 = getCacheDir() de Constants.activity.
 */
public class Util {

    /** Texto em branco (ou só espaços) não tem valor. */
    public static boolean temValor(String valor) {
        return valor != null && valor.trim().length() > 0;
    }

    /** Lista vazia não tem valor. */
    public static boolean temValor(List<?> lista) {
        return lista != null && lista.size() > 0;
    }

    /** Zero não tem valor. */
    public static boolean temValor(int valor) {
        return valor != 0;
    }

    public static boolean temValor(Object objeto) {
        // The overload is chosen at compile time, so a String passed as Object is sent to the
        // blank check here. A List passed as Object is only checked for null.
        if (objeto instanceof String) {
            return temValor((String) objeto);
        }
        return objeto != null;
    }

    /** Deixa apenas os dígitos: "80000-000" para "80000000". */
    public static String unmask(String valor) {
        return valor == null ? null : valor.replaceAll("[^0-9]", "");
    }

    /** "SÃO JOSÉ" para "SAO JOSE". */
    public static String removeAccents(String valor) {
        if (valor == null) {
            return null;
        }
        // NFD splits "Ã" into "A" plus a combining mark, and \p{M} removes the marks.
        return Normalizer.normalize(valor, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    /** "hhmm" para "hh:mm" e "hhmmss" para "hh:mm:ss". */
    public static String maskHoraPadrao(String hora) {
        // Requires at least 4 characters, or at least 6 when longer than 4. Otherwise substring
        // throws.
        String tmp = hora.substring(0, 2) + ":" + hora.substring(2, 4);
        return hora.length() > 4 ? tmp + ":" + hora.substring(4, 6) : tmp;
    }

    /** "31122020" para "31/12/2020". */
    public static String maskDataPadrao(String data) {
        // Requires at least 8 characters; characters after the eighth are ignored.
        return data.substring(0, 2) + "/" + data.substring(2, 4) + "/" + data.substring(4, 8);
    }

    /** "4133334444" para "(41) 3333-4444" e "41999998888" para "(41) 99999-8888". */
    public static String mascaraTelefone(String telefone) {
        String n = unmask(telefone);
        // Other lengths, including an already masked number with a country code, come back as
        // given.
        if (n == null || (n.length() != 10 && n.length() != 11)) {
            return telefone;
        }
        // The last 4 digits always follow the dash. 10 digits give meio = 6, and 11 digits give
        // meio = 7.
        int meio = n.length() - 4;
        return "(" + n.substring(0, 2) + ") " + n.substring(2, meio) + "-" + n.substring(meio);
    }

    public static boolean isEmailValido(String email) {
        return temValor(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static int dpToPx(int dp) {
        // Example: at density 2.0, 16 dp is 32 px. Requires Constants.activity to be set.
        return Math.round(dp * Constants.activity.getResources().getDisplayMetrics().density);
    }

    public static int getColor(int cor) {
        return ContextCompat.getColor(Constants.activity, cor);
    }

    public static <T> T getRetornofromOutput(String retorno, Class<T> tipo) {
        return BaseClient.getRetornofromOutput(retorno, tipo);
    }

    /** Lista de um array JSON, ou null. */
    public static <T> List<T> getRetornoListfromOutput(String retorno, Class<T> tipo) {
        try {
            if (temValor(retorno)) {
                // The parameterized type makes Gson build T elements instead of generic maps. A
                // JSON "null" also returns null.
                return new Gson().fromJson(retorno, TypeToken.getParameterized(List.class, tipo).getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Arquivo ou pasta (nome relativo) dentro da pasta do tipo; nome null dá a própria pasta. */
    public static File getFile(int tipo, String nome) {
        // Any tipo other than 1 uses the cache folder.
        File base = tipo == 1 ? Constants.activity.getFilesDir() : Constants.activity.getCacheDir();
        return nome == null ? base : new File(base, nome);
    }

    /**
     * apagar = true apaga o conteúdo da pasta; false cria a pasta. pasta null = pasta do tipo.
     */
    public static void setPath(File pasta, int tipo, boolean apagar) {
        if (pasta == null) {
            pasta = getFile(tipo, null);
        }
        if (apagar) {
            apagar(pasta, false);
        } else {
            // mkdirs also creates missing parent folders and does nothing if the folder exists.
            pasta.mkdirs();
        }
    }

    private static void apagar(File arquivo, boolean proprio) {
        // Children are deleted first, because File.delete fails on a folder that still has
        // contents. listFiles is null for a plain file.
        File[] filhos = arquivo.listFiles();
        if (filhos != null) {
            for (File filho : filhos) {
                apagar(filho, true);
            }
        }
        // The top folder passed by setPath is kept, and only its contents go.
        if (proprio) {
            arquivo.delete();
        }
    }

    /** Grava o objeto em JSON no arquivo nome da pasta (tipo 2). */
    public static void saveArgumentsToFile(String pasta, String nome, Object objeto) {
        File arquivo = getFile(2, pasta + "/" + nome);
        // pasta can be a subfolder that does not exist yet. Write errors are only printed, so
        // callers cannot tell a failed save.
        arquivo.getParentFile().mkdirs();
        try (Writer writer = new FileWriter(arquivo)) {
            new Gson().toJson(objeto, writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Lê o JSON gravado por saveArgumentsToFile, ou null. apagar = true apaga o arquivo lido. */
    public static <T> T readArgumentsFromFile(String pasta, String nome, Class<T> tipo, boolean apagar) {
        File arquivo = getFile(2, pasta + "/" + nome);
        if (!arquivo.exists()) {
            return null;
        }
        // The reader is closed before the finally block runs, so the delete below is not blocked
        // by an open handle.
        try (Reader reader = new FileReader(arquivo)) {
            return new Gson().fromJson(reader, tipo);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Deletes even when the JSON could not be read, so a broken file is not read again.
            if (apagar) {
                arquivo.delete();
            }
        }
    }

    /** Grava o QR code em "barcode.png" (tipo 2), que é compartilhado pelo FileProvider. */
    public static void salvarImagem(Bitmap bitmap, Context context) {
        try (FileOutputStream out = new FileOutputStream(getFile(2, "barcode.png"))) {
            // PNG is lossless, so the quality value 100 has no effect. Each call overwrites the
            // same file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Grava o certificado (PDF em base64) em "certificado.pdf" (tipo 2). */
    public static void converterPDF(String base64) throws Exception {
        try (FileOutputStream out = new FileOutputStream(getFile(2, "certificado.pdf"))) {
            // Invalid base64 or a write failure is thrown to the caller. The previous file is
            // overwritten.
            out.write(Base64.decode(base64, Base64.DEFAULT));
        }
    }

    private static File getArquivoImagem(int id) {
        return getFile(2, "imagem." + id);
    }

    /**
     * Mostra a imagem guardada para o id. Devolve true quando não há imagem guardada, ou seja,
     * quando ela precisa vir do servidor.
     */
    public static boolean getBitmapFromCache(int id, ImageView imageView) {
        // decodeFile gives null both for a missing file and for one that is not an image.
        Bitmap bitmap = BitmapFactory.decodeFile(getArquivoImagem(id).getPath());
        if (bitmap == null) {
            return true;
        }
        imageView.setImageBitmap(bitmap);
        return false;
    }

    /** Guarda a imagem (base64) recebida para o id e a mostra. */
    public static void getBitmapFromCacheTaskBase64(Context context, String base64, int id, ImageView imageView) {
        // Invalid base64 throws here, before anything is written or shown.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        try (FileOutputStream out = new FileOutputStream(getArquivoImagem(id))) {
            out.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The bytes are saved even when they do not decode, and the ImageView then keeps its
        // current image.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
