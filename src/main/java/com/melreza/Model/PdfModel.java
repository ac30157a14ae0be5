/*
 * Holds one pdf entry as three strings: the PdfNode value, its name and its date. Setters store
 * values unchanged, and the fields stay null until set.
 */
package com.melreza.Model;

public class PdfModel {

    private String PdfNode;
    private String PdfNodeName;
    private String PdfNodedate;

    public String getPdfNodedate() {
        return PdfNodedate;
    }

    public void setPdfNodedate(String pdfNodedate) {
        PdfNodedate = pdfNodedate;
    }

    public String getPdfNodeName() {
        return PdfNodeName;
    }

    public void setPdfNodeName(String pdfNodeName) {
        PdfNodeName = pdfNodeName;
    }

    public String getPdfNode() {
        return PdfNode;
    }

    public void setPdfNode(String pdfNode) {
        PdfNode = pdfNode;
    }
}
