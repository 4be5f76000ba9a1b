// Small stand-in for the pdfviewpager library (es.voghdev.pdfviewpager.library), not the library
// itself: written from the app's callers (com.zennotec.Pdf_reader).
package es.voghdev.pdfviewpager.library.adapter;

import android.support.v4.view.PagerAdapter;

/** A pager adapter over a PDF document; close() frees the document. */
public abstract class BasePDFPagerAdapter extends PagerAdapter {

    public abstract void close();
}
