// Stand-in for com.confiz.pdfviewer.PDFViewer, a PDF viewing widget, not that library. A vertical
// ScrollView that shows each page of a local PDF file as an image, drawn with
// android.graphics.pdf.PdfRenderer at the width of the screen.
package com.confiz.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.File;
import java.io.IOException;

public class PDFViewer extends ScrollView {

    private static final String TAG = "PDFViewer";

    private final LinearLayout pages;

    public PDFViewer(Context context) {
        this(context, null);
    }

    public PDFViewer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PDFViewer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * With restrict true the window is marked secure, so it cannot be captured in screenshots or
     * shown on insecure displays; false lifts that again.
     */
    public void restrictScreenShoot(Window window, boolean restrict) {
        if (restrict) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Shows the document, replacing any shown before. type "FILE" takes path as a local file path,
     * the only source this viewer reads. A file that cannot be opened as a PDF leaves the viewer
     * empty.
     */
    public void loadPDF(String type, String path) {
        if (!"FILE".equals(type)) {
            throw new IllegalArgumentException("Unsupported source type: " + type);
        }
        pages.removeAllViews();

        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        ParcelFileDescriptor descriptor = null;
        PdfRenderer renderer = null;
        try {
            descriptor = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                int pageWidth = Math.max(page.getWidth(), 1);
                int height = Math.max(1, (int) ((long) width * page.getHeight() / pageWidth));
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();

                ImageView imageView = new ImageView(getContext());
                imageView.setAdjustViewBounds(true);
                imageView.setImageBitmap(bitmap);
                pages.addView(imageView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        } catch (IOException e) {
            Log.w(TAG, "Cannot open " + path, e);
        } finally {
            if (renderer != null) {
                renderer.close();
            }
            if (descriptor != null) {
                try {
                    descriptor.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
