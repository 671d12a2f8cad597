package br.org.galnonix.ici.icilibrary.controller.util;

public class CepUtil {

    /**
     * "80000000" para "80000-000". Valores que não têm 8 dígitos voltam como vieram.
     */
    public static String formataCep(String cep) {
        // Null and anything but exactly 8 digits, such as "80000-000", come back unchanged.
        if (cep == null || !cep.matches("\\d{8}")) {
            return cep;
        }
        // Example: "80000000" splits into "80000" and "000".
        return cep.substring(0, 5) + "-" + cep.substring(5);
    }
}
