// Part of the device stand-in: PdfRenderer as a device has it (Robolectric's cannot open a file on
// SDK 35). It reads the document it is given; its pages are the document's "/Type /Page" objects,
// drawn blank. Device and the tests that show a PDF install it with
// @Config(shadows = {PdfRendererShadow.class, PdfRendererShadow.Page.class}).
package stubdevice;

@org.robolectric.annotation.Implements(android.graphics.pdf.PdfRenderer.class)
public class PdfRendererShadow {
    @org.robolectric.annotation.RealObject android.graphics.pdf.PdfRenderer real;
    int pages = -1;

    @org.robolectric.annotation.Implementation
    protected void __constructor__(android.os.ParcelFileDescriptor fd) throws java.io.IOException {
        byte[] pdf = new byte[(int) fd.getStatSize()];
        new java.io.DataInputStream(new java.io.FileInputStream(fd.getFileDescriptor())).readFully(pdf);
        String text = new String(pdf, java.nio.charset.StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) throw new java.io.IOException("not a PDF");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("/Type\\s*/Page\\b").matcher(text);
        for (pages = 0; m.find(); ) pages++;
    }

    @org.robolectric.annotation.Implementation
    protected int getPageCount() {
        return pages;
    }

    @org.robolectric.annotation.Implementation
    protected android.graphics.pdf.PdfRenderer.Page openPage(int index) {
        return org.robolectric.util.ReflectionHelpers.callConstructor(android.graphics.pdf.PdfRenderer.Page.class,
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.graphics.pdf.PdfRenderer.class, real),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, index));
    }

    @org.robolectric.annotation.Implementation
    protected void close() {
    }

    @org.robolectric.annotation.Implements(android.graphics.pdf.PdfRenderer.Page.class)
    public static class Page {
        @org.robolectric.annotation.Implementation
        protected void __constructor__(android.graphics.pdf.PdfRenderer renderer, int index) {
        }

        @org.robolectric.annotation.Implementation
        protected void render(android.graphics.Bitmap bitmap, android.graphics.Rect clip, android.graphics.Matrix m, int mode) {
        }

        @org.robolectric.annotation.Implementation
        protected void close() {
        }
    }
}
