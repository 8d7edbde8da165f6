// Stand-in for android-pdf-viewer's PDFView (com.github.barteksc, not served here; a renderer on native pdfium). It
// reads the bytes it is given, counts the pages (the "/Type /Page" objects, not "/Pages"), and draws a plain
// placeholder: a white sheet with "page n / N" (a tap turns to the next page).
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint border = new Paint();
    private int pageCount;
    private int currentPage;
    private int spacing;
    private boolean loaded;
    private boolean isPdf;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text.setColor(Color.DKGRAY);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        border.setColor(Color.LTGRAY);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2);
    }

    public Configurator fromBytes(byte[] bytes) {
        return new Configurator(bytes);
    }

    public void recycle() {
        loaded = false;
        pageCount = 0;
        currentPage = 0;
        invalidate();
    }

    private void load(byte[] bytes, int spacing) {
        // Pages are counted by a text match over the raw bytes, and the result is ready at once;
        // the library parses the file with pdfium in the background and reports a bad file to its
        // error listener.
        String body = new String(bytes, Charset.forName("ISO-8859-1"));
        isPdf = body.startsWith("%PDF");
        int pages = 0;
        if (isPdf) {
            Matcher m = PAGE.matcher(body);
            while (m.find()) pages++;
        }
        this.pageCount = pages;
        this.currentPage = 0;
        this.spacing = spacing;
        this.loaded = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!loaded) return;
        canvas.drawColor(Color.WHITE);
        // Spacing is used here as a border inset in pixels; the library reads it in dp as the gap
        // between pages.
        canvas.drawRect(spacing, spacing, getWidth() - spacing, getHeight() - spacing, border);
        String label = !isPdf ? "not a PDF document" : "page " + (pageCount == 0 ? 0 : currentPage + 1) + " / " + pageCount;
        canvas.drawText(label, getWidth() / 2f, getHeight() / 2f, text);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && pageCount > 0) {
            currentPage = (currentPage + 1) % pageCount;
            invalidate();
        }
        return true;
    }

    /** Collects the settings for one document; load() shows it. */
    public class Configurator {
        private final byte[] bytes;
        private int spacing;

        private Configurator(byte[] bytes) {
            this.bytes = bytes;
        }

        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public void load() {
            PDFView.this.load(bytes, spacing);
        }
    }
}
