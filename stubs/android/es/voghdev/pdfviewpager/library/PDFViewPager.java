// Small stand-in for the pdfviewpager library (es.voghdev.pdfviewpager.library), not the library
// itself: written from the app's callers (com.zennotec.Pdf_reader).
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.support.v4.view.ViewPager;

import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;

/** A pager showing the pages of the PDF at path (absolute, or a name in the cache dir). */
public class PDFViewPager extends ViewPager {

    public PDFViewPager(Context context, String path) {
        super(context);
        setAdapter(new PDFPagerAdapter(context, path));
    }
}
