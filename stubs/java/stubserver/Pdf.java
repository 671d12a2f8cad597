package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the API's certificate generator: writes a one-page PDF (Helvetica, WinAnsi text)
 * with the given lines, the first one as a title.
 */
class Pdf {
    static byte[] pagina(List<String> linhas) {
        StringBuilder texto = new StringBuilder("BT /F1 22 Tf 20 TL 60 760 Td (" + esc(linhas.get(0)) + ") Tj T* /F1 12 Tf");
        for (String l : linhas.subList(1, linhas.size())) texto.append(" T* (").append(esc(l)).append(") Tj");
        texto.append(" ET");
        byte[] conteudo = texto.toString().getBytes(StandardCharsets.ISO_8859_1);
        String[] objs = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
            "<< /Length " + conteudo.length + " >>\nstream\n" + new String(conteudo, StandardCharsets.ISO_8859_1) + "\nendstream",
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        escrever(out, "%PDF-1.4\n");
        List<Integer> pos = new ArrayList<>();
        for (int i = 0; i < objs.length; i++) {
            pos.add(out.size());
            escrever(out, (i + 1) + " 0 obj\n" + objs[i] + "\nendobj\n");
        }
        int xref = out.size();
        StringBuilder x = new StringBuilder("xref\n0 " + (objs.length + 1) + "\n0000000000 65535 f \n");
        for (int p : pos) x.append(String.format("%010d 00000 n \n", p));
        x.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        escrever(out, x.toString());
        return out.toByteArray();
    }

    private static String esc(String s) {
        return s.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
    }

    private static void escrever(ByteArrayOutputStream out, String s) {
        out.writeBytes(s.getBytes(StandardCharsets.ISO_8859_1));
    }
}
