// Small stand-in for the pdfviewpager library (es.voghdev.pdfviewpager.library), not the library
// itself: written from the app's callers (com.zennotec.Pdf_reader).
package es.voghdev.pdfviewpager.library.asset;

/** Copies a file of the app's assets to a path, reporting through Listener. */
public interface CopyAsset {

    void copy(String assetName, String destinationPath);

    interface Listener {
        void success(String assetName, String destinationPath);

        void failure(Exception e);
    }
}
