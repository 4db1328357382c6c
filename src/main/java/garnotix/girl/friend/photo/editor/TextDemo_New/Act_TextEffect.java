/*
 * An Android screen where the user types text into one EditText, styles it and then saves it as a
 * picture. The styles are a font from a spinner, size, opacity and shadow seek bars, alignment,
 * bold, italic, underline and strike toggles, solid colours, bitmap textures and random gradients.
 * onCreate inflates the layout and calls initViews, which binds the widgets and installs the
 * listeners; most buttons and panel tabs report to the single onClick dispatcher. Each styling
 * action either changes the whole EditText through its paint, typeface and text colour, or,
 * depending on colorTarget and shaderTarget, updates SpanStyle records kept per EditText tag,
 * which applyShaderToSpans and applyColorToSpans rebuild into spans. updateSelectionRange reads
 * the current selection and passes partial selections to applyStyleToSelection to be recorded.
 * Saving draws the text frame into a bitmap cropped to its visible pixels, stores it in the static
 * resultBitmap and finishes with RESULT_OK.
 */
package garnotix.girl.friend.photo.editor.TextDemo_New;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Random;

import garnotix.girl.friend.photo.editor.R;
import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Implements View.OnClickListener so that one onClick method serves every bound button and panel
 * tab. The fields hold both the widget references and the styling state that the listeners and
 * helper methods share.
 */
public class Act_TextEffect extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so the value outlives this activity and can be read after finish. The save branch of
     * onClick is its only writer, and it stores the cropped capture of textFrame, or null when the
     * frame drew no visible pixel. The value stays until the next save overwrites it.
     */
    public static Bitmap resultBitmap = null;
    /**
     * The last gradient built on a gradient click. It is installed straight into the EditText's
     * paint, where it takes the place of the solid text colour.
     */
    private Shader gradientShader;
    /**
     * A new factory is built on every gradient click with the EditText's width and height at that
     * moment, so the gradient fits the view's current size.
     */
    private GradientFactory gradientFactory;
    /**
     * btnShaderNone removes the paint shader. Each numbered button loads the mipmap with the
     * matching number and, on the span path, passes the matching name such as "sh4" to
     * applyShaderToSpans.
     */
    Button btnShaderNone, btnShader1, btnShader2, btnShader3, btnShader4, btnShader5, btnShader6, btnShader7, btnShader8, btnShader9, btnShader10, btnShader11, btnShader12, btnShader13, btnShader14, btnShader15, btnShader16, btnShader17, btnShader18, btnShader19, btnShader20, btnShader21, btnShader22, btnShader23, btnShader24, btnShader25, btnShader26, btnShader27, btnShader28, btnShader29, btnShader30, btnShader31, btnShader32, btnShader33, btnShader34, btnShader35, btnShader36;
    Button btnBold, btnItalic, btnStrike, btnUnderline, btnAlignCenter, btnAlignLeft, btnAlignRight, btnGradientColor, btnShadowColor;
    ImageView ivBack, ivSave;
    EditText editText;
    android.widget.FrameLayout textFrame;
    SeekBar opacitySeek, sizeSeek, shadowSeek;
    /**
     * changed is set to true when the user moves the opacity or shadow bar. alphaEnabled starts
     * true and must stay true for the opacity bar to have any effect.
     */
    boolean changed, alphaEnabled = true;
    /**
     * The last alpha picked on the opacity bar. A progress of 0 is stored as 1, so the value is
     * never 0.
     */
    int alpha;
    /**
     * Together with selectionStart, this is the range computed by updateSelectionRange and
     * applyStyleToSelection. Both are clamped to at least 0, and start never exceeds end. With no
     * focus they cover the whole text.
     */
    int selectionEnd = 0;
    int selectionStart = 0;
    /**
     * When this equals "textclr", colour choices repaint the whole EditText. Any other value sends
     * them through the SpanStyle list of the current tag instead.
     */
    String colorTarget = "textclr";
    /**
     * "textshader" sends texture choices to the EditText's paint as a whole. Any other value
     * stores them by resource name in the span records.
     */
    String shaderTarget = "textshader";
    /**
     * Shadow seek and shadow colour changes are applied only while this equals "textshader"'s
     * counterpart, "textshadow". Any other value leaves the visible shadow untouched.
     */
    String shadowTarget = "textshadow";
    LinearLayout layoutColor, layoutShader, layoutShadow, shaderLayout, layoutSize;
    RelativeLayout topOptionLayout;
    RelativeLayout shadowLayout;
    RelativeLayout colorLayout;
    RelativeLayout opacityLayout;

    /**
     * Seeds the colour picker dialog and records the last colour chosen from a swatch or from the
     * picker.
     */
    int lastColor = Color.WHITE;

    /**
     * Shader resource names, one per EditText tag: shaderTv0 for "text_tv" through shaderTv4 for
     * "text_tv4". They are copied into each new SpanStyle. The literal string "null" marks no
     * shader, and every check compares against that string, never against a null reference.
     */
    String shaderTv0 = "null";
    String shaderTv1 = "null";
    String shaderTv2 = "null";
    String shaderTv3 = "null";
    String shaderTv4 = "null";

    /**
     * Recorded styled ranges, one list per EditText tag: spansTv for "text_tv", spansTv1 for
     * "text_tv1", and so on. applyStyleToSelection fills them, and the two apply methods rewrite
     * their colour or shader fields.
     */
    ArrayList<SpanStyle> spansTv = new ArrayList();
    ArrayList<SpanStyle> spansTv1 = new ArrayList();
    ArrayList<SpanStyle> spansTv2 = new ArrayList();
    ArrayList<SpanStyle> spansTv3 = new ArrayList();
    ArrayList<SpanStyle> spansTv4 = new ArrayList();
    /**
     * Font asset paths, one per tag in the same order as the span lists. An empty path tells the
     * span rebuild to reuse the EditText's current typeface instead of loading one from assets.
     */
    String textTv0 = "";
    String textTv1 = "";
    String textTv2 = "";
    String textTv3 = "";
    String textTv4 = "";
    /**
     * Shadow colour used by the shadow seek bar. The bar replaces a value of 0, which is fully
     * transparent, with opaque black before drawing.
     */
    int shadowColor = Color.BLACK;
    /**
     * Starts at 30 to match the size bar's initial progress. It is passed to the one-argument
     * TextView.setTextSize, so it is in scaled pixels.
     */
    int textSize = 30;
    /**
     * Holds 24 typefaces in index order 0 to 23. That order must match both the FontAdapter rows
     * and the index chain in the spinner listener, or a row would show one font and apply another.
     */
    ArrayList<Typeface> fontList;
    private Spinner fontSpinner;
    private FontAdapter fontAdapter;
    /**
     * This field and viewHeight hold the EditText size read on the last gradient click. Before
     * layout both are 0.
     */
    private int viewWidth;
    private int viewHeight;
    private Random random = new Random();

    /**
     * Renders the view at its current laid-out size into an ARGB_8888 bitmap, whose untouched
     * pixels stay transparent, then trims it with cropToContent. The result may be null. A view
     * with zero width or height makes Bitmap.createBitmap throw, so this may only be called after
     * layout.
     */
    private Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return cropToContent(bitmap);
    }

    /**
     * Must run after setContentView, because every lookup here searches the inflated layout, and
     * the listeners installed here rely on the fields assigned in the same pass.
     */
    private void initViews() {
        editText = (EditText) findViewById(R.id.texteffect_tabtxt_demo);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the soft keyboard on the text field. SHOW_IMPLICIT is only a request, and the
        // system may decline it.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        btnAlignLeft = (Button) findViewById(R.id.g1);
        btnAlignLeft.setOnClickListener(this);
        btnAlignCenter = (Button) findViewById(R.id.g2);
        btnAlignCenter.setOnClickListener(this);
        btnAlignRight = (Button) findViewById(R.id.g3);
        btnAlignRight.setOnClickListener(this);
        btnBold = (Button) findViewById(R.id.bold);
        btnBold.setOnClickListener(this);
        btnItalic = (Button) findViewById(R.id.italic);
        btnItalic.setOnClickListener(this);
        btnUnderline = (Button) findViewById(R.id.underline);
        btnUnderline.setOnClickListener(this);
        btnStrike = (Button) findViewById(R.id.strike);
        btnStrike.setOnClickListener(this);
        opacitySeek = (SeekBar) findViewById(R.id.opacity_seek);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        // The back arrow goes through onBackPressed, the same path as the system back key. No
        // result is set on that path, so the caller receives RESULT_CANCELED.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Act_TextEffect.this.onBackPressed();
            }
        });
        opacitySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Taken from the text's current colour on each change, so only the alpha changes
            int blue;
            int green;
            int red;

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                // Changes made in code, such as setProgress(255) after a colour choice, arrive
                // with fromUser set to false and return here. They therefore never rewrite the
                // alpha of a colour that was just picked.
                if (!fromUser) {
                    return;
                }
                if (Act_TextEffect.this.alphaEnabled) {
                    Act_TextEffect.this.changed = true;
                    // Raises 0 to 1, so the stored alpha is at least 1. At progress 0 the text
                    // becomes argb(1, r, g, b) and is nearly invisible, but its RGB parts survive
                    // for the next change.
                    if (i == 0) {
                        i = 1;
                    }
                    Act_TextEffect.this.alpha = i;
                    // Takes the red, green and blue parts from the current colour each time, so
                    // only the alpha changes. For example, opaque red 0xFFFF0000 at progress 128
                    // becomes 0x80FF0000.
                    this.red = Color.red(Act_TextEffect.this.editText.getCurrentTextColor());
                    this.green = Color.green(Act_TextEffect.this.editText.getCurrentTextColor());
                    this.blue = Color.blue(Act_TextEffect.this.editText.getCurrentTextColor());
                    Act_TextEffect.this.editText.setTextColor(Color.argb(i, this.red, this.green, this.blue));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        layoutSize = (LinearLayout) findViewById(R.id.la_size);
        layoutSize.setOnClickListener(this);
        layoutColor = (LinearLayout) findViewById(R.id.la_color);
        layoutColor.setOnClickListener(this);
        layoutShader = (LinearLayout) findViewById(R.id.la_shader);
        layoutShader.setOnClickListener(this);
        layoutShadow = (LinearLayout) findViewById(R.id.la_shadow);
        layoutShadow.setOnClickListener(this);
        topOptionLayout = (RelativeLayout) findViewById(R.id.top_option);
        shadowLayout = (RelativeLayout) findViewById(R.id.shadow_rel);
        colorLayout = (RelativeLayout) findViewById(R.id.color_rel);
        opacityLayout = (RelativeLayout) findViewById(R.id.opacity_rel);
        shaderLayout = (LinearLayout) findViewById(R.id.shader_rel);
        textFrame = (FrameLayout) findViewById(R.id.FLText);
        // The font list must be loaded before the adapter below is built from it.
        loadFontList();
        fontSpinner = (Spinner) findViewById(R.id.spinnerFont);
        // The adapter shows fontList, so spinner position n is the typeface at index n.
        fontAdapter = new FontAdapter(this, fontList, "Font");
        btnGradientColor = (Button) findViewById(R.id.gradiend_color);
        btnGradientColor.setOnClickListener(this);
        fontSpinner.setAdapter(fontAdapter);
        fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                // Positions 0 to 23 map to FontProvider.font0 to font23, in the same order as
                // loadFontList. A position above 23 matches no branch and leaves the font
                // unchanged. The typeface is fetched again here with the activity as context,
                // rather than taken from fontList.
                if (i == 0) {
                    Act_TextEffect.this.editText.setTypeface(FontProvider.font0(Act_TextEffect.this));
                } else if (i == 1) {
                    Act_TextEffect.this.editText.setTypeface(FontProvider.font1(Act_TextEffect.this));
                } else if (i == 2) {
                    Act_TextEffect.this.editText.setTypeface(FontProvider.font2(Act_TextEffect.this));
                } else if (i == 3) {
                    Act_TextEffect.this.editText.setTypeface(FontProvider.font3(Act_TextEffect.this));
                } else if (i == 4) {
                    Act_TextEffect.this.editText.setTypeface(FontProvider.font4(Act_TextEffect.this));
                } else if (i == 5) {
                    Act_TextEffect.this.editText.setTypeface(FontProvider.font5(Act_TextEffect.this));
                } else if (i == 6) {
                    Act_TextEffect.this.editText.setTypeface(FontProvider.font6(Act_TextEffect.this));
                } else if (i == 7) {
                    Act_TextEffect.this.editText.setTypeface(FontProvider.font7(Act_TextEffect.this));
                } else if (i == 8) {
                    Act_TextEffect.this.editText.setTypeface(FontProvider.font8(Act_TextEffect.this));
                } else if (i == 9) {
                    Act_TextEffect.this.editText.setTypeface(FontProvider.font9(Act_TextEffect.this));
                } else if (i == 10) {
                    Act_TextEffect.this.editText.setTypeface(FontProvider.font10(Act_TextEffect.this));
                } else if (i == 11) {
                    Act_TextEffect.this.editText.setTypeface(FontProvider.font11(Act_TextEffect.this));
                } else if (i == 12) {
                    Act_TextEffect.this.editText.setTypeface(FontProvider.font12(Act_TextEffect.this));
                } else if (i == 13) {
                    Act_TextEffect.this.editText.setTypeface(FontProvider.font13(Act_TextEffect.this));
                } else if (i == 14) {
                    Act_TextEffect.this.editText.setTypeface(FontProvider.font14(Act_TextEffect.this));
                } else if (i == 15) {
                    Act_TextEffect.this.editText.setTypeface(FontProvider.font15(Act_TextEffect.this));
                } else if (i == 16) {
                    Act_TextEffect.this.editText.setTypeface(FontProvider.font16(Act_TextEffect.this));
                } else if (i == 17) {
                    Act_TextEffect.this.editText.setTypeface(FontProvider.font17(Act_TextEffect.this));
                } else if (i == 18) {
                    Act_TextEffect.this.editText.setTypeface(FontProvider.font18(Act_TextEffect.this));
                } else if (i == 19) {
                    Act_TextEffect.this.editText.setTypeface(FontProvider.font19(Act_TextEffect.this));
                } else if (i == 20) {
                    Act_TextEffect.this.editText.setTypeface(FontProvider.font20(Act_TextEffect.this));
                } else if (i == 21) {
                    Act_TextEffect.this.editText.setTypeface(FontProvider.font21(Act_TextEffect.this));
                } else if (i == 22) {
                    Act_TextEffect.this.editText.setTypeface(FontProvider.font22(Act_TextEffect.this));
                } else if (i == 23) {
                    Act_TextEffect.this.editText.setTypeface(FontProvider.font23(Act_TextEffect.this));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // The "sh" id is the no-texture button. onClick handles it apart from the numbered ones.
        btnShaderNone = (Button) findViewById(R.id.sh);
        btnShaderNone.setOnClickListener(this);
        btnShader1 = (Button) findViewById(R.id.sh1);
        btnShader1.setOnClickListener(this);
        btnShader2 = (Button) findViewById(R.id.sh2);
        btnShader2.setOnClickListener(this);
        btnShader3 = (Button) findViewById(R.id.sh3);
        btnShader3.setOnClickListener(this);
        btnShader4 = (Button) findViewById(R.id.sh4);
        btnShader4.setOnClickListener(this);
        btnShader5 = (Button) findViewById(R.id.sh5);
        btnShader5.setOnClickListener(this);
        btnShader6 = (Button) findViewById(R.id.sh6);
        btnShader6.setOnClickListener(this);
        btnShader7 = (Button) findViewById(R.id.sh7);
        btnShader7.setOnClickListener(this);
        btnShader8 = (Button) findViewById(R.id.sh8);
        btnShader8.setOnClickListener(this);
        btnShader9 = (Button) findViewById(R.id.sh9);
        btnShader9.setOnClickListener(this);
        btnShader10 = (Button) findViewById(R.id.sh10);
        btnShader10.setOnClickListener(this);
        btnShader11 = (Button) findViewById(R.id.sh11);
        btnShader11.setOnClickListener(this);
        btnShader12 = (Button) findViewById(R.id.sh12);
        btnShader12.setOnClickListener(this);
        btnShader13 = (Button) findViewById(R.id.sh13);
        btnShader13.setOnClickListener(this);
        btnShader14 = (Button) findViewById(R.id.sh14);
        btnShader14.setOnClickListener(this);
        btnShader15 = (Button) findViewById(R.id.sh15);
        btnShader15.setOnClickListener(this);
        btnShader16 = (Button) findViewById(R.id.sh16);
        btnShader16.setOnClickListener(this);
        btnShader17 = (Button) findViewById(R.id.sh17);
        btnShader17.setOnClickListener(this);
        btnShader18 = (Button) findViewById(R.id.sh18);
        btnShader18.setOnClickListener(this);
        btnShader19 = (Button) findViewById(R.id.sh19);
        btnShader19.setOnClickListener(this);
        btnShader20 = (Button) findViewById(R.id.sh20);
        btnShader20.setOnClickListener(this);
        btnShader21 = (Button) findViewById(R.id.sh21);
        btnShader21.setOnClickListener(this);
        btnShader22 = (Button) findViewById(R.id.sh22);
        btnShader22.setOnClickListener(this);
        btnShader23 = (Button) findViewById(R.id.sh23);
        btnShader23.setOnClickListener(this);
        btnShader24 = (Button) findViewById(R.id.sh24);
        btnShader24.setOnClickListener(this);
        btnShader25 = (Button) findViewById(R.id.sh25);
        btnShader25.setOnClickListener(this);
        btnShader26 = (Button) findViewById(R.id.sh26);
        btnShader26.setOnClickListener(this);
        btnShader27 = (Button) findViewById(R.id.sh27);
        btnShader27.setOnClickListener(this);
        btnShader28 = (Button) findViewById(R.id.sh28);
        btnShader28.setOnClickListener(this);
        btnShader29 = (Button) findViewById(R.id.sh29);
        btnShader29.setOnClickListener(this);
        btnShader30 = (Button) findViewById(R.id.sh30);
        btnShader30.setOnClickListener(this);
        btnShader31 = (Button) findViewById(R.id.sh31);
        btnShader31.setOnClickListener(this);
        btnShader32 = (Button) findViewById(R.id.sh32);
        btnShader32.setOnClickListener(this);
        btnShader33 = (Button) findViewById(R.id.sh33);
        btnShader33.setOnClickListener(this);
        btnShader34 = (Button) findViewById(R.id.sh34);
        btnShader34.setOnClickListener(this);
        btnShader35 = (Button) findViewById(R.id.sh35);
        btnShader35.setOnClickListener(this);
        btnShader36 = (Button) findViewById(R.id.sh36);
        btnShader36.setOnClickListener(this);
        btnShadowColor = (Button) findViewById(R.id.sd_color);
        btnShadowColor.setOnClickListener(this);
        ivSave = (ImageView) findViewById(R.id.ivSave);
        ivSave.setOnClickListener(this);
        shadowSeek = (SeekBar) findViewById(R.id.shadow_seekBar);
        // A starting progress of 1 gives a shadow offset of 0 under the integer halving in the
        // listener below.
        shadowSeek.setProgress(1);
        shadowSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                // The halving is done in integer arithmetic before the cast. Progress 5 gives 2.0
                // and progress 1 gives 0.0. The same value is used as radius, dx and dy, so a
                // larger shadow is both blurrier and further down and to the right. A radius of 0
                // removes the shadow layer.
                float offset = (float) (i / 2);
                if (fromUser) {
                    Act_TextEffect.this.changed = true;
                    // Called first, so a partial selection is recorded as a SpanStyle before the
                    // shadow changes. The record therefore captures the previous shadow values.
                    Act_TextEffect.this.updateSelectionRange();
                    if (Act_TextEffect.this.shadowColor == 0) {
                        Act_TextEffect.this.shadowColor = Color.BLACK;
                    }
                    if (Act_TextEffect.this.shadowTarget.equals("textshadow")) {
                        Act_TextEffect.this.editText.setShadowLayer(offset, offset, offset, Act_TextEffect.this.shadowColor);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        sizeSeek = (SeekBar) findViewById(R.id.size_seek);
        // Range 0 to 70, starting at 30 to match the textSize field.
        sizeSeek.setMax(70);
        sizeSeek.setProgress(30);
        sizeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                // There is no fromUser check, so changes made in code also resize the text.
                // Progress 0 sets the size to 0.
                Act_TextEffect.this.textSize = i;
                Act_TextEffect.this.editText.setTextSize(Act_TextEffect.this.textSize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    // Stores the style of the selected range for the current text view and hides the keyboard
    @SuppressLint({"NewApi", "WrongConstant"})
    private void applyStyleToSelection() {
        // The default range is the whole text. It stays that way when the field is not focused,
        // and in that case nothing is recorded.
        this.selectionStart = 0;
        this.selectionEnd = this.editText.getText().length();
        if (this.editText.isFocused()) {
            // The two ends come back reversed when the user selects backwards, and as -1 when
            // there is no selection. min and max put them in order, and the outer max clamps -1 to
            // 0.
            int start = this.editText.getSelectionStart();
            int end = this.editText.getSelectionEnd();
            this.selectionStart = Math.max(0, Math.min(start, end));
            this.selectionEnd = Math.max(0, Math.max(start, end));
            // A bare cursor, where start equals end, records nothing. The method then only hides
            // the keyboard.
            if (this.selectionStart != this.selectionEnd) {
                SpanStyle spanStyle = new SpanStyle();
                boolean alreadyAdded = false;
                spanStyle.setStart(this.selectionStart);
                spanStyle.setEnd(this.selectionEnd);
                // Stores the size in density-independent units. For example, 60 px at density 2.0
                // is stored as 30. The apply methods multiply it by the density again when they
                // rebuild the spans. The int cast truncates, so fractional sizes lose their
                // remainder.
                spanStyle.setTextSize((int) (this.editText.getTextSize() / getResources().getDisplayMetrics().density));
                spanStyle.setColor(this.editText.getCurrentTextColor());
                // Assumes the EditText carries one of the five String tags "text_tv" to
                // "text_tv4". Any other non-null tag gives an empty font path here and an empty
                // shader name below.
                String fontPath = this.editText.getTag().equals("text_tv") ? this.textTv0 : this.editText.getTag().equals("text_tv1") ? this.textTv1 : this.editText.getTag().equals("text_tv2") ? this.textTv2 : this.editText.getTag().equals("text_tv3") ? this.textTv3 : this.editText.getTag().equals("text_tv4") ? this.textTv4 : "";
                String shaderName = "";
                if (this.editText.getTag().equals("text_tv")) {
                    shaderName = this.shaderTv0;
                } else if (this.editText.getTag().equals("text_tv1")) {
                    shaderName = this.shaderTv1;
                } else if (this.editText.getTag().equals("text_tv2")) {
                    shaderName = this.shaderTv2;
                } else if (this.editText.getTag().equals("text_tv3")) {
                    shaderName = this.shaderTv3;
                } else if (this.editText.getTag().equals("text_tv4")) {
                    shaderName = this.shaderTv4;
                }
                spanStyle.setFontPath(fontPath);
                spanStyle.setShadowDx(this.editText.getShadowDx());
                spanStyle.setShadowDy(this.editText.getShadowDy());
                spanStyle.setShadowRadius(this.editText.getShadowRadius());
                spanStyle.setShadowColor(this.editText.getShadowColor());
                spanStyle.setShaderName(shaderName);
                // The four style flags are always stored as false, whatever the EditText shows.
                // The toggle buttons change the whole view in onClick and never set these flags.
                spanStyle.setBold(false);
                spanStyle.setItalic(false);
                spanStyle.setUnderline(false);
                spanStyle.setStrikethrough(false);
                if (this.editText.getTag().equals("text_tv")) {
                    // Skips the add when a record with exactly the same start and end already
                    // exists. Overlapping ranges that differ in either end are both kept. For
                    // example, 2..5 and 2..6 give two records. The loop has no break, but it only
                    // ever sets found to true.
                    if (this.spansTv.size() > 0) {
                        boolean found = false;
                        for (int i = 0; i < this.spansTv.size(); i++) {
                            if (this.spansTv.get(i).getStart() == this.selectionStart && this.spansTv.get(i).getEnd() == this.selectionEnd) {
                                found = true;
                            }
                        }
                        alreadyAdded = found;
                    }
                    if (!alreadyAdded) {
                        this.spansTv.add(spanStyle);
                    }
                } else if (this.editText.getTag().equals("text_tv1")) {
                    if (this.spansTv1.size() > 0) {
                        boolean found = false;
                        for (int i = 0; i < this.spansTv1.size(); i++) {
                            if (this.spansTv1.get(i).getStart() == this.selectionStart && this.spansTv1.get(i).getEnd() == this.selectionEnd) {
                                found = true;
                            }
                        }
                        alreadyAdded = found;
                    }
                    if (!alreadyAdded) {
                        this.spansTv1.add(spanStyle);
                    }
                } else if (this.editText.getTag().equals("text_tv2")) {
                    if (this.spansTv2.size() > 0) {
                        boolean found = false;
                        for (int i = 0; i < this.spansTv2.size(); i++) {
                            if (this.spansTv2.get(i).getStart() == this.selectionStart && this.spansTv2.get(i).getEnd() == this.selectionEnd) {
                                found = true;
                            }
                        }
                        alreadyAdded = found;
                    }
                    if (!alreadyAdded) {
                        this.spansTv2.add(spanStyle);
                    }
                } else if (this.editText.getTag().equals("text_tv3")) {
                    if (this.spansTv3.size() > 0) {
                        boolean found = false;
                        for (int i = 0; i < this.spansTv3.size(); i++) {
                            if (this.spansTv3.get(i).getStart() == this.selectionStart && this.spansTv3.get(i).getEnd() == this.selectionEnd) {
                                found = true;
                            }
                        }
                        alreadyAdded = found;
                    }
                    if (!alreadyAdded) {
                        this.spansTv3.add(spanStyle);
                    }
                } else if (this.editText.getTag().equals("text_tv4")) {
                    if (this.spansTv4.size() > 0) {
                        boolean found = false;
                        for (int i = 0; i < this.spansTv4.size(); i++) {
                            if (this.spansTv4.get(i).getStart() == this.selectionStart && this.spansTv4.get(i).getEnd() == this.selectionEnd) {
                                found = true;
                            }
                        }
                        alreadyAdded = found;
                    }
                    if (!alreadyAdded) {
                        this.spansTv4.add(spanStyle);
                    }
                }
            }
        }
        // The keyboard is hidden on every call, whether or not a range was recorded.
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    /**
     * Loads the 24 typefaces with the application context, in the index order that the spinner
     * listener relies on. Each call replaces the list.
     */
    private void loadFontList() {
        this.fontList = new ArrayList();
        this.fontList.add(FontProvider.font0(getApplicationContext()));
        this.fontList.add(FontProvider.font1(getApplicationContext()));
        this.fontList.add(FontProvider.font2(getApplicationContext()));
        this.fontList.add(FontProvider.font3(getApplicationContext()));
        this.fontList.add(FontProvider.font4(getApplicationContext()));
        this.fontList.add(FontProvider.font5(getApplicationContext()));
        this.fontList.add(FontProvider.font6(getApplicationContext()));
        this.fontList.add(FontProvider.font7(getApplicationContext()));
        this.fontList.add(FontProvider.font8(getApplicationContext()));
        this.fontList.add(FontProvider.font9(getApplicationContext()));
        this.fontList.add(FontProvider.font10(getApplicationContext()));
        this.fontList.add(FontProvider.font11(getApplicationContext()));
        this.fontList.add(FontProvider.font12(getApplicationContext()));
        this.fontList.add(FontProvider.font13(getApplicationContext()));
        this.fontList.add(FontProvider.font14(getApplicationContext()));
        this.fontList.add(FontProvider.font15(getApplicationContext()));
        this.fontList.add(FontProvider.font16(getApplicationContext()));
        this.fontList.add(FontProvider.font17(getApplicationContext()));
        this.fontList.add(FontProvider.font18(getApplicationContext()));
        this.fontList.add(FontProvider.font19(getApplicationContext()));
        this.fontList.add(FontProvider.font20(getApplicationContext()));
        this.fontList.add(FontProvider.font21(getApplicationContext()));
        this.fontList.add(FontProvider.font22(getApplicationContext()));
        this.fontList.add(FontProvider.font23(getApplicationContext()));
    }

    // Crops the bitmap to the bounds of its non-transparent pixels; null if there are none
    Bitmap cropToContent(Bitmap sourceBitmap) {
        // left and top start at the far edges and right and bottom start at -1, so the first
        // visible pixel sets all four. If no pixel is visible, right stays -1 below left, and the
        // check further down returns null.
        int left = sourceBitmap.getWidth();
        int top = sourceBitmap.getHeight();
        int right = -1;
        int y = 0;
        int bottom = -1;
        while (y < sourceBitmap.getHeight()) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // Shifting right by 24 and masking with 255 gives the alpha byte of the packed
                // ARGB pixel. Any alpha above 0 counts as content, including faint shadow edges.
                // The loop reads every pixel once, so its cost grows with width times height.
                if (((sourceBitmap.getPixel(x, y) >> 24) & 255) > 0) {
                    if (x < left) {
                        left = x;
                    }
                    if (x > right) {
                        right = x;
                    }
                    if (y < top) {
                        top = y;
                    }
                    if (y > bottom) {
                        bottom = y;
                    }
                }
            }
            y++;
        }
        if (right < left || bottom < top) {
            return null;
        }
        // The bounds found are inclusive, hence the +1. For example, visible columns 10 to 19 give
        // a width of 10. The result is a new bitmap that covers only that rectangle of the source.
        return Bitmap.createBitmap(sourceBitmap, left, top, (right - left) + 1, (bottom - top) + 1);
    }

    /**
     * Writes shaderName into every record of the current tag's list. Only when the tag is
     * "text_tv" does it then rebuild that list into spans, and in every case it replaces the
     * EditText's text. The name "null" means no shader.
     */
    public void applyShaderToSpans(String shaderName) {
        ArrayList<SpanStyle> arrayList = null;
        // toString drops every span already on the text, so after setText below only the spans
        // rebuilt in this method remain. Recorded styles for other tags, and styles not in a
        // record, are lost from the visible text.
        SpannableString spannableString = new SpannableString(editText.getText().toString());
        if (editText.getTag().equals("text_tv")) {
            for (int i = 0; i < spansTv.size(); i++) {
                SpanStyle spanStyle = spansTv.get(i);
                spanStyle.setShaderName(shaderName);
                spansTv.set(i, spanStyle);
                // Assigned inside the loop, so it stays null when spansTv is empty. In that case
                // the text is reset to plain.
                arrayList = spansTv;
            }
        } else if (editText.getTag().equals("text_tv1")) {
            for (int i = 0; i < spansTv1.size(); i++) {
                SpanStyle spanStyle = spansTv1.get(i);
                spanStyle.setShaderName(shaderName);
                spansTv1.set(i, spanStyle);
            }
        } else if (editText.getTag().equals("text_tv2")) {
            for (int i = 0; i < spansTv2.size(); i++) {
                SpanStyle spanStyle = spansTv2.get(i);
                spanStyle.setShaderName(shaderName);
                spansTv2.set(i, spanStyle);
            }
        } else if (editText.getTag().equals("text_tv3")) {
            for (int i = 0; i < spansTv3.size(); i++) {
                SpanStyle spanStyle = spansTv3.get(i);
                spanStyle.setShaderName(shaderName);
                spansTv3.set(i, spanStyle);
            }
        } else if (editText.getTag().equals("text_tv4")) {
            for (int i = 0; i < spansTv4.size(); i++) {
                SpanStyle spanStyle = spansTv4.get(i);
                spanStyle.setShaderName(shaderName);
                spansTv4.set(i, spanStyle);
            }
        }
        // Only the spans of "text_tv" are re-applied to the text
        if (arrayList != null) {
            for (int i = 0; i < arrayList.size(); i++) {
                SpanStyle spanStyle = arrayList.get(i);
                // Skips records that no longer fit, for example a 5..9 record after the text
                // shrank to 6 characters. setSpan would throw for such a range. end never falls
                // below start, so this check also keeps start in range.
                if (spanStyle.getEnd() <= editText.getText().length()) {
                    try {
                        // Turns the stored unit size back into pixels, for example 30 × 2.0 gives
                        // 60 px. Flags of 0 give the default span behaviour.
                        spannableString.setSpan(new TextAppearanceSpan(null, 0, (int) (spanStyle.getTextSize() * getResources().getDisplayMetrics().density), null, null), spanStyle.getStart(), spanStyle.getEnd(), 0);
                        // Text typed at either edge does not take this colour.
                        spannableString.setSpan(new ForegroundColorSpan(spanStyle.getColor()), spanStyle.getStart(), spanStyle.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // An empty path reuses the current typeface. Any other path is loaded from
                        // the assets again on every rebuild.
                        spannableString.setSpan(new CustomTypefaceSpan(spanStyle.getFontPath().equals("") ? editText.getTypeface() : Typeface.createFromAsset(getAssets(), spanStyle.getFontPath())), spanStyle.getStart(), spanStyle.getEnd(), 0);
                        spannableString.setSpan(new ShadowSpan(spanStyle.getShadowRadius(), spanStyle.getShadowDx(), spanStyle.getShadowDy(), spanStyle.getShadowColor()), spanStyle.getStart(), spanStyle.getEnd(), 0);
                        BitmapShader bitmapShader = null;
                        // Looks up a drawable resource by the stored name. getIdentifier returns 0
                        // when no resource has that name, and a failure in decoding or in building
                        // the shader is caught below.
                        if (!spanStyle.getShaderName().equals("null")) {
                            bitmapShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(spanStyle.getShaderName(), "drawable", getPackageName())), TileMode.MIRROR, TileMode.MIRROR);
                        }
                        // Receives a null shader when the name is "null".
                        spannableString.setSpan(new ShaderSpan(bitmapShader), spanStyle.getStart(), spanStyle.getEnd(), 0);
                        if (spanStyle.isBold()) {
                            spannableString.setSpan(new StyleSpan(Typeface.BOLD), spanStyle.getStart(), spanStyle.getEnd(), 0);
                        }
                        if (spanStyle.isItalic()) {
                            spannableString.setSpan(new StyleSpan(Typeface.ITALIC), spanStyle.getStart(), spanStyle.getEnd(), 0);
                        }
                        if (spanStyle.isUnderline()) {
                            spannableString.setSpan(new UnderlineSpan(), spanStyle.getStart(), spanStyle.getEnd(), 0);
                        }
                        if (spanStyle.isStrikethrough()) {
                            spannableString.setSpan(new StrikethroughSpan(), spanStyle.getStart(), spanStyle.getEnd(), 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (!shaderName.equals("null")) {
            new BitmapShader(BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(shaderName, "drawable", getPackageName())), TileMode.MIRROR, TileMode.MIRROR);
        }
        // The builder copy keeps every span added above, and setText makes the EditText show
        // exactly that content.
        SpannableStringBuilder append = new SpannableStringBuilder().append(spannableString);
        editText.setText(append.subSequence(0, append.length()));
    }

    /**
     * Writes color into every record of the current tag's list. Only for "text_tv" does it rebuild
     * the records into spans. For the other tags the stored colour changes while the text is reset
     * to plain. An empty "text_tv" or "text_tv1" list leaves the text as it was until the final
     * setText.
     */
    public void applyColorToSpans(int color) {
        // As in applyShaderToSpans, the plain copy drops every existing span.
        SpannableString spannableString = new SpannableString(editText.getText().toString());
        if (editText.getTag().equals("text_tv")) {
            if (spansTv.size() > 0) {
                ArrayList<SpanStyle> arrayList = null;
                for (int i = 0; i < spansTv.size(); i++) {
                    SpanStyle spanStyle = spansTv.get(i);
                    spanStyle.setColor(color);
                    spansTv.set(i, spanStyle);
                    // Stays null when spansTv is empty. The size check above already stops that
                    // case from getting here.
                    arrayList = spansTv;
                }
                if (arrayList != null) {
                    for (int i = 0; i < arrayList.size(); i++) {
                        SpanStyle spanStyle = arrayList.get(i);
                        // Same span rebuild as in applyShaderToSpans, with the same length guard
                        // and the same per-record catch. Only the colour field differs, since it
                        // was just overwritten.
                        if (spanStyle.getEnd() <= editText.getText().length()) {
                            try {
                                spannableString.setSpan(new TextAppearanceSpan(null, 0, (int) (spanStyle.getTextSize() * getResources().getDisplayMetrics().density), null, null), spanStyle.getStart(), spanStyle.getEnd(), 0);
                                spannableString.setSpan(new ForegroundColorSpan(spanStyle.getColor()), spanStyle.getStart(), spanStyle.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(new CustomTypefaceSpan(spanStyle.getFontPath().equals("") ? editText.getTypeface() : Typeface.createFromAsset(getAssets(), spanStyle.getFontPath())), spanStyle.getStart(), spanStyle.getEnd(), 0);
                                spannableString.setSpan(new ShadowSpan(spanStyle.getShadowRadius(), spanStyle.getShadowDx(), spanStyle.getShadowDy(), spanStyle.getShadowColor()), spanStyle.getStart(), spanStyle.getEnd(), 0);
                                BitmapShader bitmapShader = null;
                                if (!spanStyle.getShaderName().equals("null")) {
                                    bitmapShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(spanStyle.getShaderName(), "drawable", getPackageName())), TileMode.MIRROR, TileMode.MIRROR);
                                }
                                spannableString.setSpan(new ShaderSpan(bitmapShader), spanStyle.getStart(), spanStyle.getEnd(), 0);
                                if (spanStyle.isBold()) {
                                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), spanStyle.getStart(), spanStyle.getEnd(), 0);
                                }
                                if (spanStyle.isItalic()) {
                                    spannableString.setSpan(new StyleSpan(Typeface.ITALIC), spanStyle.getStart(), spanStyle.getEnd(), 0);
                                }
                                if (spanStyle.isUnderline()) {
                                    spannableString.setSpan(new UnderlineSpan(), spanStyle.getStart(), spanStyle.getEnd(), 0);
                                }
                                if (spanStyle.isStrikethrough()) {
                                    spannableString.setSpan(new StrikethroughSpan(), spanStyle.getStart(), spanStyle.getEnd(), 0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                SpannableStringBuilder builder = new SpannableStringBuilder().append(spannableString);
                editText.setText(builder.subSequence(0, builder.length()));
            }
        } else if (editText.getTag().equals("text_tv1")) {
            // For "text_tv1" to "text_tv4" the records keep the new colour, but no spans are
            // built. The text shown is the plain copy.
            if (spansTv1.size() > 0) {
                for (int i = 0; i < spansTv1.size(); i++) {
                    SpanStyle spanStyle = spansTv1.get(i);
                    spanStyle.setColor(color);
                    spansTv1.set(i, spanStyle);
                }
                SpannableStringBuilder builder = new SpannableStringBuilder().append(spannableString);
                editText.setText(builder.subSequence(0, builder.length()));
            }
        } else if (editText.getTag().equals("text_tv2")) {
            for (int i = 0; i < spansTv2.size(); i++) {
                SpanStyle spanStyle = spansTv2.get(i);
                spanStyle.setColor(color);
                spansTv2.set(i, spanStyle);
            }
            SpannableStringBuilder builder = new SpannableStringBuilder().append(spannableString);
            editText.setText(builder.subSequence(0, builder.length()));
        } else if (editText.getTag().equals("text_tv3")) {
            for (int i = 0; i < spansTv3.size(); i++) {
                SpanStyle spanStyle = spansTv3.get(i);
                spanStyle.setColor(color);
                spansTv3.set(i, spanStyle);
            }
            SpannableStringBuilder builder = new SpannableStringBuilder().append(spannableString);
            editText.setText(builder.subSequence(0, builder.length()));
        } else if (editText.getTag().equals("text_tv4")) {
            for (int i = 0; i < spansTv4.size(); i++) {
                SpanStyle spanStyle = spansTv4.get(i);
                spanStyle.setColor(color);
                spansTv4.set(i, spanStyle);
            }
            SpannableStringBuilder builder = new SpannableStringBuilder().append(spannableString);
            editText.setText(builder.subSequence(0, builder.length()));
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder().append(spannableString);
            editText.setText(builder.subSequence(0, builder.length()));
        }
        // Runs after every branch. spannableString already holds any spans set above, so this
        // gives the same content as the branch's own setText.
        SpannableStringBuilder append = new SpannableStringBuilder().append(spannableString);
        editText.setText(append.subSequence(0, append.length()));
    }

    @Override
    public void onBackPressed() {
        // The default behaviour finishes the activity without setting a result.
        super.onBackPressed();
    }

    @Override
    @SuppressLint({"WrongConstant", "NewApi"})
    public void onClick(View view) {
        // Bound widgets are matched by reference against their fields. The colour swatches and the
        // picker further down are matched by view id instead. Each view matches at most one
        // branch, so the order of the chain does not change which branch runs.
        if (view == btnAlignLeft) {
            // Each call replaces the whole gravity value, vertical part included.
            editText.setGravity(Gravity.LEFT);
        } else if (view == btnAlignCenter) {
            editText.setGravity(Gravity.CENTER_HORIZONTAL);
        } else if (view == btnAlignRight) {
            editText.setGravity(Gravity.RIGHT);
        } else if (view == btnBold) {
            // The toggle goes bold → normal and bold-italic → italic. It goes normal → bold and
            // italic → bold-italic by OR-ing in the bold bit.
            if (editText.getTypeface().getStyle() == Typeface.BOLD) {
                // Typeface.create with NORMAL takes the plain member of the current family.
                // Passing NORMAL to setTypeface then removes any synthetic bold.
                editText.setTypeface(Typeface.create(editText.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
            } else if (editText.getTypeface().getStyle() == Typeface.BOLD_ITALIC) {
                // The style is reset to normal first, because the OR that follows can only add
                // bits. Adding ITALIC then leaves italic alone.
                editText.setTypeface(Typeface.create(editText.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
                editText.setTypeface(editText.getTypeface(), editText.getTypeface().getStyle() | Typeface.ITALIC);
            } else {
                // setTypeface with a style that the family lacks draws a synthetic style. For
                // example, style 0 OR BOLD gives 1, which is bold.
                editText.setTypeface(editText.getTypeface(), editText.getTypeface().getStyle() | Typeface.BOLD);
            }
            // Bold changes the glyph widths, so the view is redrawn and laid out again.
            editText.invalidate();
            editText.requestLayout();
        } else if (view == btnItalic) {
            // Mirrors the bold toggle with the italic bit. Bold-italic drops to bold by resetting
            // and then OR-ing in BOLD.
            if (editText.getTypeface().getStyle() == Typeface.ITALIC) {
                // Italic to normal, by the same reset used in the bold toggle.
                editText.setTypeface(Typeface.create(editText.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
            } else if (editText.getTypeface().getStyle() == Typeface.BOLD_ITALIC) {
                editText.setTypeface(Typeface.create(editText.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
                editText.setTypeface(editText.getTypeface(), editText.getTypeface().getStyle() | Typeface.BOLD);
            } else {
                editText.setTypeface(editText.getTypeface(), editText.getTypeface().getStyle() | Typeface.ITALIC);
            }
        } else if (view == btnStrike) {
            // The AND clears only that bit and keeps the other paint flags.
            if ((editText.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) == Paint.STRIKE_THRU_TEXT_FLAG) {
                // ~STRIKE_THRU_TEXT_FLAG is a mask with every bit set except strike-through.
                editText.setPaintFlags(editText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                editText.setPaintFlags(editText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        } else if (view == btnUnderline) {
            // Underline toggles exactly like strike-through, with its own paint flag, so the two
            // are independent.
            if ((editText.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) == Paint.UNDERLINE_TEXT_FLAG) {
                editText.setPaintFlags(editText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            } else {
                editText.setPaintFlags(editText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
        } else if (view == btnGradientColor) {
            // Read at click time. Before the first layout both are 0, and the gradient is then
            // built for a zero-sized area.
            viewWidth = editText.getWidth();
            viewHeight = editText.getHeight();
            Point point = new Point(viewWidth, viewHeight);
            gradientFactory = new GradientFactory(this, point);
            // nextInt(3) returns 0, 1 or 2 with equal chance. Each value picks one of the three
            // gradients, so repeated clicks can give the same one again.
            int nextInt = this.random.nextInt(3);
            if (nextInt == 0) {
                gradientShader = this.gradientFactory.firstGradient();
            } else if (nextInt == 1) {
                gradientShader = this.gradientFactory.secondGradient();
            } else {
                gradientShader = this.gradientFactory.thirdGradient();
            }
            // The shader is drawn in software. Every shader path sets this before touching the
            // paint.
            editText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // The paint shader now fills the glyphs in place of the text colour. The solid-colour
            // branches call setShader(null) before setting a colour, so that the colour shows
            // again.
            editText.getPaint().setShader(this.gradientShader);
        } else if (view == btnShadowColor) {
            // Seeds the picker with the shadow currently drawn, so the dialog opens on the visible
            // colour.
            if (this.shadowTarget.equals("textshadow")) {
                this.shadowColor = this.editText.getShadowColor();
            }
            AmbilWarnaDialog shadowColorDialog = new AmbilWarnaDialog(this, this.shadowColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                @Override
                public void onCancel(AmbilWarnaDialog dialog) {
                }

                @Override
                public void onOk(AmbilWarnaDialog dialog, int i) {
                    // Records any partial selection first, so that record holds the shadow as it
                    // was before this change.
                    Act_TextEffect.this.updateSelectionRange();
                    if (Act_TextEffect.this.shadowTarget.equals("textshadow")) {
                        // Keeps the current radius and offsets and replaces only the colour. While
                        // the radius is 0, for example at seek progress 0 or 1, the new colour is
                        // stored but no shadow appears.
                        Act_TextEffect.this.editText.setShadowLayer(Act_TextEffect.this.editText.getShadowRadius(), Act_TextEffect.this.editText.getShadowDx(), Act_TextEffect.this.editText.getShadowDy(), i);
                        Act_TextEffect.this.shadowColor = i;
                    }
                }
            });
            shadowColorDialog.show();
        } else if (view == layoutColor) {
            // Each tab hides the other panels and then toggles its own, so at most one panel group
            // is open. The size tab counts the top options and the opacity bar as one group.
            topOptionLayout.setVisibility(View.GONE);
            opacityLayout.setVisibility(View.GONE);
            shaderLayout.setVisibility(View.GONE);
            shadowLayout.setVisibility(View.GONE);
            if (colorLayout.getVisibility() == View.VISIBLE) {
                colorLayout.setVisibility(View.GONE);
            } else {
                colorLayout.setVisibility(View.VISIBLE);
            }
        } else if (view == layoutSize) {
            // The VISIBLE set on opacityLayout here is always overwritten by one of the two
            // branches below, which show or hide it together with topOptionLayout.
            colorLayout.setVisibility(View.GONE);
            opacityLayout.setVisibility(View.VISIBLE);
            shaderLayout.setVisibility(View.GONE);
            shadowLayout.setVisibility(View.GONE);
            if (topOptionLayout.getVisibility() == View.VISIBLE) {
                topOptionLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
            } else {
                topOptionLayout.setVisibility(View.VISIBLE);
                opacityLayout.setVisibility(View.VISIBLE);
            }
        } else if (view == layoutShader) {
            opacityLayout.setVisibility(View.GONE);
            topOptionLayout.setVisibility(View.GONE);
            colorLayout.setVisibility(View.GONE);
            shadowLayout.setVisibility(View.GONE);
            if (shaderLayout.getVisibility() == View.VISIBLE) {
                shaderLayout.setVisibility(View.GONE);
            } else {
                shaderLayout.setVisibility(View.VISIBLE);
            }
        } else if (view == layoutShadow) {
            opacityLayout.setVisibility(View.GONE);
            topOptionLayout.setVisibility(View.GONE);
            colorLayout.setVisibility(View.GONE);
            shaderLayout.setVisibility(View.GONE);
            if (shadowLayout.getVisibility() == View.VISIBLE) {
                shadowLayout.setVisibility(View.GONE);
            } else {
                shadowLayout.setVisibility(View.VISIBLE);
            }
        } else if (view == btnShaderNone) {
            // Records any partial selection before the shader changes.
            updateSelectionRange();
            if (shaderTarget.equals("textshader")) {
                editText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                // Clearing the shader brings back the plain text colour. The software layer is set
                // first, as in the other shader paths.
                editText.getPaint().setShader(null);
                editText.invalidate();
                editText.requestLayout();
                return;
            }
            // Passes the string "null", which the span code reads as no shader, and not a null
            // reference.
            applyShaderToSpans("null");
        } else if (view == btnShader4) {
            // The texture bitmap is decoded on every click, even when the span path only uses its
            // name. MIRROR tiling repeats the image flipped at each edge, so the pattern covers
            // text larger than the bitmap.
            final BitmapShader bitmapShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.mipmap.sh4), TileMode.MIRROR, TileMode.MIRROR);
            updateSelectionRange();
            // The shader starts at the view's origin, so the same texture lines up the same way
            // across all of the text.
            if (shaderTarget.equals("textshader")) {
                editText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                editText.getPaint().setShader(bitmapShader);
                editText.invalidate();
                editText.requestLayout();
                return;
            }
            // On the span path only the name travels. applyShaderToSpans looks it up as a drawable
            // resource, while the paint path above decodes it from mipmap.
            applyShaderToSpans("sh4");
        } else if (view == btnShader13) {
            final BitmapShader bitmapShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.mipmap.sh13), TileMode.MIRROR, TileMode.MIRROR);
            updateSelectionRange();
            if (shaderTarget.equals("textshader")) {
                editText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                editText.getPaint().setShader(bitmapShader);
                editText.invalidate();
                editText.requestLayout();
                return;
            }
            applyShaderToSpans("sh13");
        } else if (view == btnShader14) {
            final BitmapShader bitmapShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.mipmap.sh14), TileMode.MIRROR, TileMode.MIRROR);
            updateSelectionRange();
            if (shaderTarget.equals("textshader")) {
                editText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                editText.getPaint().setShader(bitmapShader);
                editText.invalidate();
                editText.requestLayout();
                return;
            }
            applyShaderToSpans("sh14");
        } else if (view == btnShader15) {
            final BitmapShader bitmapShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.mipmap.sh15), TileMode.MIRROR, TileMode.MIRROR);
            updateSelectionRange();
            if (shaderTarget.equals("textshader")) {
                editText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                editText.getPaint().setShader(bitmapShader);
                editText.invalidate();
                editText.requestLayout();
                return;
            }
            applyShaderToSpans("sh15");
        } else if (view == btnShader16) {
            final BitmapShader bitmapShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.mipmap.sh16), TileMode.MIRROR, TileMode.MIRROR);
            updateSelectionRange();
            if (shaderTarget.equals("textshader")) {
                editText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                editText.getPaint().setShader(bitmapShader);
                editText.invalidate();
                editText.requestLayout();
                return;
            }
            applyShaderToSpans("sh16");
        } else if (view == btnShader17) {
            final BitmapShader bitmapShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.mipmap.sh17), TileMode.MIRROR, TileMode.MIRROR);
            updateSelectionRange();
            if (shaderTarget.equals("textshader")) {
                editText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                editText.getPaint().setShader(bitmapShader);
                editText.invalidate();
                editText.requestLayout();
                return;
            }
            applyShaderToSpans("sh17");
        } else if (view == btnShader18) {
            final BitmapShader bitmapShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.mipmap.sh18), TileMode.MIRROR, TileMode.MIRROR);
            updateSelectionRange();
            if (shaderTarget.equals("textshader")) {
                editText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                editText.getPaint().setShader(bitmapShader);
                editText.invalidate();
                editText.requestLayout();
                return;
            }
            applyShaderToSpans("sh18");
        } else if (view == btnShader19) {
            final BitmapShader bitmapShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.mipmap.sh19), TileMode.MIRROR, TileMode.MIRROR);
            updateSelectionRange();
            if (shaderTarget.equals("textshader")) {
                editText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                editText.getPaint().setShader(bitmapShader);
                editText.invalidate();
                editText.requestLayout();
                return;
            }
            applyShaderToSpans("sh19");
        } else if (view == btnShader20) {
            final BitmapShader bitmapShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.mipmap.sh20), TileMode.MIRROR, TileMode.MIRROR);
            updateSelectionRange();
            if (shaderTarget.equals("textshader")) {
                editText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                editText.getPaint().setShader(bitmapShader);
                editText.invalidate();
                editText.requestLayout();
                return;
            }
            applyShaderToSpans("sh20");
        } else if (view == btnShader21) {
            final BitmapShader bitmapShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.mipmap.sh21), TileMode.MIRROR, TileMode.MIRROR);
            updateSelectionRange();
            if (shaderTarget.equals("textshader")) {
                editText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                editText.getPaint().setShader(bitmapShader);
                editText.invalidate();
                editText.requestLayout();
                return;
            }
            applyShaderToSpans("sh21");
        } else if (view == btnShader22) {
            final BitmapShader bitmapShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.mipmap.sh22), TileMode.MIRROR, TileMode.MIRROR);
            updateSelectionRange();
            if (shaderTarget.equals("textshader")) {
                editText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                editText.getPaint().setShader(bitmapShader);
                editText.invalidate();
                editText.requestLayout();
                return;
            }
            applyShaderToSpans("sh22");
        } else if (view == btnShader23) {
            final BitmapShader bitmapShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.mipmap.sh23), TileMode.MIRROR, TileMode.MIRROR);
            updateSelectionRange();
            if (shaderTarget.equals("textshader")) {
                editText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                editText.getPaint().setShader(bitmapShader);
                editText.invalidate();
                editText.requestLayout();
                return;
            }
            applyShaderToSpans("sh23");
        } else if (view == btnShader24) {
            final BitmapShader bitmapShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.mipmap.sh24), TileMode.MIRROR, TileMode.MIRROR);
            updateSelectionRange();
            if (shaderTarget.equals("textshader")) {
                editText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                editText.getPaint().setShader(bitmapShader);
                editText.invalidate();
                editText.requestLayout();
                return;
            }
            applyShaderToSpans("sh24");
        } else if (view == btnShader25) {
            final BitmapShader bitmapShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.mipmap.sh25), TileMode.MIRROR, TileMode.MIRROR);
            updateSelectionRange();
            if (shaderTarget.equals("textshader")) {
                editText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                editText.getPaint().setShader(bitmapShader);
                editText.invalidate();
                editText.requestLayout();
                return;
            }
            applyShaderToSpans("sh25");
        } else if (view == btnShader26) {
            final BitmapShader bitmapShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.mipmap.sh26), TileMode.MIRROR, TileMode.MIRROR);
            updateSelectionRange();
            if (shaderTarget.equals("textshader")) {
                editText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                editText.getPaint().setShader(bitmapShader);
                editText.invalidate();
                editText.requestLayout();
                return;
            }
            applyShaderToSpans("sh26");
        } else if (view == btnShader27) {
            final BitmapShader bitmapShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.mipmap.sh27), TileMode.MIRROR, TileMode.MIRROR);
            updateSelectionRange();
            if (shaderTarget.equals("textshader")) {
                editText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                editText.getPaint().setShader(bitmapShader);
                editText.invalidate();
                editText.requestLayout();
                return;
            }
            applyShaderToSpans("sh27");
        } else if (view == btnShader28) {
            final BitmapShader bitmapShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.mipmap.sh28), TileMode.MIRROR, TileMode.MIRROR);
            updateSelectionRange();
            if (shaderTarget.equals("textshader")) {
                editText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                editText.getPaint().setShader(bitmapShader);
                editText.invalidate();
                editText.requestLayout();
                return;
            }
            applyShaderToSpans("sh28");
        } else if (view == btnShader29) {
            final BitmapShader bitmapShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.mipmap.sh29), TileMode.MIRROR, TileMode.MIRROR);
            updateSelectionRange();
            if (shaderTarget.equals("textshader")) {
                editText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                editText.getPaint().setShader(bitmapShader);
                editText.invalidate();
                editText.requestLayout();
                return;
            }
            applyShaderToSpans("sh29");
        } else if (view == btnShader30) {
            final BitmapShader bitmapShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.mipmap.sh30), TileMode.MIRROR, TileMode.MIRROR);
            updateSelectionRange();
            if (shaderTarget.equals("textshader")) {
                editText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                editText.getPaint().setShader(bitmapShader);
                editText.invalidate();
                editText.requestLayout();
                return;
            }
            applyShaderToSpans("sh30");
        } else if (view == btnShader31) {
            final BitmapShader bitmapShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.mipmap.sh31), TileMode.MIRROR, TileMode.MIRROR);
            updateSelectionRange();
            if (shaderTarget.equals("textshader")) {
                editText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                editText.getPaint().setShader(bitmapShader);
                editText.invalidate();
                editText.requestLayout();
                return;
            }
            applyShaderToSpans("sh31");
        } else if (view == btnShader32) {
            final BitmapShader bitmapShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.mipmap.sh32), TileMode.MIRROR, TileMode.MIRROR);
            updateSelectionRange();
            if (shaderTarget.equals("textshader")) {
                editText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                editText.getPaint().setShader(bitmapShader);
                editText.invalidate();
                editText.requestLayout();
                return;
            }
            applyShaderToSpans("sh32");
        } else if (view == btnShader33) {
            final BitmapShader bitmapShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.mipmap.sh33), TileMode.MIRROR, TileMode.MIRROR);
            updateSelectionRange();
            if (shaderTarget.equals("textshader")) {
                editText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                editText.getPaint().setShader(bitmapShader);
                editText.invalidate();
                editText.requestLayout();
                return;
            }
            applyShaderToSpans("sh33");
        } else if (view == btnShader34) {
            final BitmapShader bitmapShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.mipmap.sh34), TileMode.MIRROR, TileMode.MIRROR);
            updateSelectionRange();
            if (shaderTarget.equals("textshader")) {
                editText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                editText.getPaint().setShader(bitmapShader);
                editText.invalidate();
                editText.requestLayout();
                return;
            }
            applyShaderToSpans("sh34");
        } else if (view == btnShader35) {
            final BitmapShader bitmapShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.mipmap.sh35), TileMode.MIRROR, TileMode.MIRROR);
            updateSelectionRange();
            if (shaderTarget.equals("textshader")) {
                editText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                editText.getPaint().setShader(bitmapShader);
                editText.invalidate();
                editText.requestLayout();
                return;
            }
            applyShaderToSpans("sh35");
        } else if (view == btnShader36) {
            // The last of the high-numbered buttons. Every shader branch follows the steps of
            // btnShader4, with its own number used in three places: the mipmap id, the button
            // field and the name passed on. All three must change together.
            final BitmapShader bitmapShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.mipmap.sh36), TileMode.MIRROR, TileMode.MIRROR);
            updateSelectionRange();
            if (shaderTarget.equals("textshader")) {
                editText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                editText.getPaint().setShader(bitmapShader);
                editText.invalidate();
                editText.requestLayout();
                return;
            }
            applyShaderToSpans("sh36");
        } else if (view == btnShader3) {
            // Buttons 1 to 3 and 5 to 12 come after the others in this chain. The position has no
            // effect, since each button matches only one branch.
            final BitmapShader bitmapShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.mipmap.sh3), TileMode.MIRROR, TileMode.MIRROR);
            updateSelectionRange();
            if (shaderTarget.equals("textshader")) {
                editText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                editText.getPaint().setShader(bitmapShader);
                editText.invalidate();
                editText.requestLayout();
                return;
            }
            applyShaderToSpans("sh3");
        } else if (view == btnShader2) {
            final BitmapShader bitmapShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.mipmap.sh2), TileMode.MIRROR, TileMode.MIRROR);
            updateSelectionRange();
            if (shaderTarget.equals("textshader")) {
                editText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                editText.getPaint().setShader(bitmapShader);
                editText.invalidate();
                editText.requestLayout();
                return;
            }
            applyShaderToSpans("sh2");
        } else if (view == btnShader1) {
            final BitmapShader bitmapShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.mipmap.sh1), TileMode.MIRROR, TileMode.MIRROR);
            updateSelectionRange();
            if (shaderTarget.equals("textshader")) {
                editText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                editText.getPaint().setShader(bitmapShader);
                editText.invalidate();
                editText.requestLayout();
                return;
            }
            applyShaderToSpans("sh1");
        } else if (view == btnShader10) {
            final BitmapShader bitmapShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.mipmap.sh10), TileMode.MIRROR, TileMode.MIRROR);
            updateSelectionRange();
            if (shaderTarget.equals("textshader")) {
                editText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                editText.getPaint().setShader(bitmapShader);
                editText.invalidate();
                editText.requestLayout();
                return;
            }
            applyShaderToSpans("sh10");
        } else if (view == btnShader11) {
            final BitmapShader bitmapShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.mipmap.sh11), TileMode.MIRROR, TileMode.MIRROR);
            updateSelectionRange();
            if (shaderTarget.equals("textshader")) {
                editText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                editText.getPaint().setShader(bitmapShader);
                editText.invalidate();
                editText.requestLayout();
                return;
            }
            applyShaderToSpans("sh11");
        } else if (view == btnShader12) {
            final BitmapShader bitmapShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.mipmap.sh12), TileMode.MIRROR, TileMode.MIRROR);
            updateSelectionRange();
            if (shaderTarget.equals("textshader")) {
                editText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                editText.getPaint().setShader(bitmapShader);
                editText.invalidate();
                editText.requestLayout();
                return;
            }
            applyShaderToSpans("sh12");
        } else if (view == btnShader5) {
            final BitmapShader bitmapShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.mipmap.sh5), TileMode.MIRROR, TileMode.MIRROR);
            updateSelectionRange();
            if (shaderTarget.equals("textshader")) {
                editText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                editText.getPaint().setShader(bitmapShader);
                editText.invalidate();
                editText.requestLayout();
                return;
            }
            applyShaderToSpans("sh5");
        } else if (view == btnShader6) {
            final BitmapShader bitmapShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.mipmap.sh6), TileMode.MIRROR, TileMode.MIRROR);
            updateSelectionRange();
            if (shaderTarget.equals("textshader")) {
                editText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                editText.getPaint().setShader(bitmapShader);
                editText.invalidate();
                editText.requestLayout();
                return;
            }
            applyShaderToSpans("sh6");
        } else if (view == btnShader7) {
            final BitmapShader bitmapShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.mipmap.sh7), TileMode.MIRROR, TileMode.MIRROR);
            updateSelectionRange();
            if (shaderTarget.equals("textshader")) {
                editText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                editText.getPaint().setShader(bitmapShader);
                editText.invalidate();
                editText.requestLayout();
                return;
            }
            applyShaderToSpans("sh7");
        } else if (view == btnShader8) {
            final BitmapShader bitmapShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.mipmap.sh8), TileMode.MIRROR, TileMode.MIRROR);
            updateSelectionRange();
            if (shaderTarget.equals("textshader")) {
                editText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                editText.getPaint().setShader(bitmapShader);
                editText.invalidate();
                editText.requestLayout();
                return;
            }
            applyShaderToSpans("sh8");
        } else if (view == btnShader9) {
            final BitmapShader bitmapShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.mipmap.sh9), TileMode.MIRROR, TileMode.MIRROR);
            updateSelectionRange();
            if (shaderTarget.equals("textshader")) {
                editText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                editText.getPaint().setShader(bitmapShader);
                editText.invalidate();
                editText.requestLayout();
                return;
            }
            applyShaderToSpans("sh9");
        } else if (view == ivSave) {
            // Ends any input-method composition, removes focus and hides the cursor before the
            // capture, so that the composing underline and the caret are not drawn into the saved
            // bitmap.
            editText.clearComposingText();
            editText.clearFocus();
            editText.setCursorVisible(false);
            // Empty text shows an error on the field and keeps the screen open, with nothing
            // captured.
            if (this.editText.getText().toString().isEmpty()) {
                this.editText.setError("Please Enter Text");
                return;
            }
            // May be null if the frame held no visible pixel, and RESULT_OK is still set in that
            // case.
            resultBitmap = captureView(this.textFrame);
            setResult(Activity.RESULT_OK);
            finish();
        } else if (view.getId() == R.id.colorpicker) {
            // Records any partial selection before the dialog opens.
            updateSelectionRange();
            ArrayList<SpanStyle> arrayList = null;
            if (this.colorTarget.equals("textclr")) {
                // On the whole-text path the dialog starts from the colour currently drawn, alpha
                // included.
                this.lastColor = this.editText.getCurrentTextColor();
            } else {
                // On the span path the dialog starts from the colour of the first record in the
                // current tag's list. An empty list keeps the previous lastColor.
                if (this.editText.getTag().equals("text_tv")) {
                    arrayList = this.spansTv;
                } else if (this.editText.getTag().equals("text_tv1")) {
                    arrayList = this.spansTv1;
                } else if (this.editText.getTag().equals("text_tv2")) {
                    arrayList = this.spansTv2;
                } else if (this.editText.getTag().equals("text_tv3")) {
                    arrayList = this.spansTv3;
                } else if (this.editText.getTag().equals("text_tv4")) {
                    arrayList = this.spansTv4;
                }

                if (arrayList.size() > 0) {
                    this.lastColor = arrayList.get(0).getColor();
                }
            }

            AmbilWarnaDialog textColorDialog = new AmbilWarnaDialog(this, this.lastColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                @Override
                public void onCancel(AmbilWarnaDialog dialog) {
                }

                @Override
                public void onOk(AmbilWarnaDialog dialog, int i) {
                    if (Act_TextEffect.this.colorTarget.equals("textclr")) {
                        // The shader is cleared first. A paint shader takes the place of the text
                        // colour, so the new colour would not show while a texture or gradient
                        // stayed installed.
                        Act_TextEffect.this.editText.getPaint().setShader(null);
                        Act_TextEffect.this.editText.postInvalidate();
                        Act_TextEffect.this.editText.requestLayout();
                        Act_TextEffect.this.editText.setTextColor(i);
                    } else {
                        // Clears the stored shader names first, then writes the colour. Each call
                        // rebuilds the text, and the second rebuild carries the new colour.
                        Act_TextEffect.this.applyShaderToSpans("null");
                        Act_TextEffect.this.applyColorToSpans(i);
                    }
                    Act_TextEffect.this.lastColor = i;
                    // This is a change made in code, so the opacity listener ignores it. The bar
                    // only moves back to the top, and the picked colour keeps its own alpha.
                    Act_TextEffect.this.opacitySeek.setProgress(255);
                }
            });
            textColorDialog.show();
        } else if (view.getId() == R.id.c1) {
            // Same steps as the picker's OK handler, with a fixed colour. The opacity bar is reset
            // first, and its listener ignores that reset because it does not come from the user.
            updateSelectionRange();
            opacitySeek.setProgress(255);
            if (colorTarget.equals("textclr")) {
                // Removes any texture or gradient so that the solid colour below is what gets
                // drawn.
                editText.getPaint().setShader(null);
                editText.postInvalidate();
                editText.requestLayout();
                editText.setTextColor(Color.RED);
            } else {
                // Span path: shader names are cleared first, then the colour is written. The order
                // matches the picker's OK handler.
                applyShaderToSpans("null");
                applyColorToSpans(Color.RED);
            }
            lastColor = Color.RED;
        } else if (view.getId() == R.id.c11) {
            // Each swatch branch repeats the red one. Its colour constant appears three times, for
            // the view, for the spans and for lastColor, and all three must change together.
            updateSelectionRange();
            opacitySeek.setProgress(255);
            if (colorTarget.equals("textclr")) {
                editText.getPaint().setShader(null);
                editText.postInvalidate();
                editText.requestLayout();
                editText.setTextColor(-1702802);
            } else {
                applyShaderToSpans("null");
                applyColorToSpans(-1702802);
            }
            lastColor = -1702802;
        } else if (view.getId() == R.id.c12) {
            updateSelectionRange();
            opacitySeek.setProgress(255);
            if (colorTarget.equals("textclr")) {
                editText.getPaint().setShader(null);
                editText.postInvalidate();
                editText.requestLayout();
                editText.setTextColor(-223198);
            } else {
                applyShaderToSpans("null");
                applyColorToSpans(-223198);
            }
            lastColor = -223198;
        } else if (view.getId() == R.id.c13) {
            updateSelectionRange();
            opacitySeek.setProgress(255);
            if (colorTarget.equals("textclr")) {
                editText.getPaint().setShader(null);
                editText.postInvalidate();
                editText.requestLayout();
                editText.setTextColor(-5366888);
            } else {
                applyShaderToSpans("null");
                applyColorToSpans(-5366888);
            }
            lastColor = -5366888;
        } else if (view.getId() == R.id.c14) {
            updateSelectionRange();
            opacitySeek.setProgress(255);
            if (colorTarget.equals("textclr")) {
                editText.getPaint().setShader(null);
                editText.postInvalidate();
                editText.requestLayout();
                editText.setTextColor(-16238219);
            } else {
                applyShaderToSpans("null");
                applyColorToSpans(-16238219);
            }
            lastColor = -16238219;
        } else if (view.getId() == R.id.c2) {
            updateSelectionRange();
            opacitySeek.setProgress(255);
            if (colorTarget.equals("textclr")) {
                editText.getPaint().setShader(null);
                editText.postInvalidate();
                editText.requestLayout();
                editText.setTextColor(Color.GREEN);
            } else {
                applyShaderToSpans("null");
                applyColorToSpans(Color.GREEN);
            }
            lastColor = Color.GREEN;
        } else if (view.getId() == R.id.c3) {
            updateSelectionRange();
            opacitySeek.setProgress(255);
            if (colorTarget.equals("textclr")) {
                editText.getPaint().setShader(null);
                editText.postInvalidate();
                editText.requestLayout();
                editText.setTextColor(Color.BLUE);
            } else {
                applyShaderToSpans("null");
                applyColorToSpans(Color.BLUE);
            }
            lastColor = Color.BLUE;
        } else if (view.getId() == R.id.c4) {
            updateSelectionRange();
            opacitySeek.setProgress(255);
            if (colorTarget.equals("textclr")) {
                editText.getPaint().setShader(null);
                editText.postInvalidate();
                editText.requestLayout();
                editText.setTextColor(Color.YELLOW);
            } else {
                applyShaderToSpans("null");
                applyColorToSpans(Color.YELLOW);
            }
            lastColor = Color.YELLOW;
        } else if (view.getId() == R.id.c5) {
            updateSelectionRange();
            opacitySeek.setProgress(255);
            if (colorTarget.equals("textclr")) {
                editText.getPaint().setShader(null);
                editText.postInvalidate();
                editText.requestLayout();
                editText.setTextColor(Color.WHITE);
            } else {
                applyShaderToSpans("null");
                applyColorToSpans(Color.WHITE);
            }
            lastColor = Color.WHITE;
        } else if (view.getId() == R.id.c6) {
            updateSelectionRange();
            opacitySeek.setProgress(255);
            if (colorTarget.equals("textclr")) {
                editText.getPaint().setShader(null);
                editText.postInvalidate();
                editText.requestLayout();
                editText.setTextColor(Color.BLACK);
            } else {
                applyShaderToSpans("null");
                applyColorToSpans(Color.BLACK);
            }
            lastColor = Color.BLACK;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews, because each of its lookups needs the
        // inflated layout.
        setContentView(R.layout.activity_text_effect);
        initViews();
    }

    /**
     * Computes selectionStart and selectionEnd. It calls applyStyleToSelection only when the range
     * is not the whole text, so a full-text or unfocused action leaves the span lists untouched.
     * It also hides the cursor on every call.
     */
    public void updateSelectionRange() {
        this.selectionStart = 0;
        this.selectionEnd = this.editText.getText().length();
        this.editText.setCursorVisible(false);
        // With focus, the same ordering and clamping as in applyStyleToSelection. Without focus
        // the range stays 0 to length.
        if (this.editText.isFocused()) {
            int start = this.editText.getSelectionStart();
            int end = this.editText.getSelectionEnd();
            this.selectionStart = Math.max(0, Math.min(start, end));
            this.selectionEnd = Math.max(0, Math.max(start, end));
        }
        // Only a partial selection is recorded as a styled span
        if (this.selectionStart != 0 || this.selectionEnd != this.editText.length()) {
            applyStyleToSelection();
        }
    }
}
