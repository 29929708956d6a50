/*
 * Stacks three children in a FrameLayout: a pull-to-refresh list of brands, a 24dp LetterBar along
 * the right edge, and a centred 80dp overlay that stays hidden until the bar is touched. sortList
 * orders a copy of the brands and hands it to BrandAdapter. A touch on the bar maps to a letter,
 * shows it in the overlay and calls scrollToLetter, which selects the first brand with that
 * letter. letterOf is the one rule behind sorting, section headers and jumping, so all three
 * agree.
 */
package com.solnenor.hylobatidae.view.letterListView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solnenor.hylobatidae.bean.entity.Brand;
import com.solnenor.hylobatidae.utils.ImageUtils;
import com.solnenor.pulltorefresh.PullToRefreshBase;
import com.solnenor.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Pull-to-refresh list of car brands grouped by initial letter, with an A–Z bar on the right:
 * touching a letter jumps to the first brand of that letter. Each brand is one row (the first row
 * of a letter also shows the letter as a header), so item positions are those of the sorted list
 * plus one for the refresh header row.
 */
public class LetterListView extends FrameLayout {
    /**
     * The order here sets both the sort order and the bar's top-to-bottom layout. letterOf only
     * returns characters from this string, so indexOf is never −1 in the comparator.
     */
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private final PullToRefreshListView listView;
    private final TextView overlay;
    private final BrandAdapter adapter = new BrandAdapter();
    private final float density;

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;

        listView = new PullToRefreshListView(context);
        listView.setAdapter(adapter);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Children added later are drawn above earlier ones, so the bar lies over the list and the
        // overlay over both.
        addView(new LetterBar(context), new LayoutParams(dp(24), LayoutParams.MATCH_PARENT, Gravity.RIGHT));

        overlay = new TextView(context);
        overlay.setGravity(Gravity.CENTER);
        overlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
        overlay.setTextColor(Color.WHITE);
        overlay.setBackgroundColor(0x99000000);
        overlay.setVisibility(View.GONE);
        addView(overlay, new LayoutParams(dp(80), dp(80), Gravity.CENTER));
    }

    private int dp(float value) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 24dp at density 1.5 gives
        // 36.5, which becomes 36.
        return (int) (value * density + 0.5f);
    }

    public void setPullToRefreshListener(PullToRefreshBase.OnRefreshListener<ListView> listener) {
        listView.setOnRefreshListener(listener);
    }

    public void completeRefresh() {
        listView.onRefreshComplete();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * Sorts the brands by initial letter (brands without an A–Z letter last, the order within a
     * letter kept), shows them and returns the sorted list.
     */
    public ArrayList<Brand> sortList(ArrayList<Brand> brands) {
        // Sorting a copy leaves the caller's list in its order. Collections.sort is stable, which
        // is what keeps brands of the same letter in their given order.
        ArrayList<Brand> sorted = new ArrayList<>(brands);
        Collections.sort(sorted, new Comparator<Brand>() {
            @Override
            public int compare(Brand lhs, Brand rhs) {
                // Both indices lie between 0 and 26, so their difference cannot overflow.
                return LETTERS.indexOf(letterOf(lhs)) - LETTERS.indexOf(letterOf(rhs));
            }
        });
        adapter.brands = sorted;
        adapter.notifyDataSetChanged();
        return sorted;
    }

    /**
     * The brand's initial letter in upper case, or "#" when it has none: its letter field first,
     * else the first character of its name.
     */
    static String letterOf(Brand brand) {
        // A letter field that is null or only whitespace falls back to the name. Example: no
        // letter and name " bmw" trim to 'b', which becomes "B"; a name starting with a digit
        // gives "#".
        String text = brand.getLetter();
        if (text == null || text.trim().length() == 0) {
            text = brand.getCartypename();
        }
        if (text != null && text.trim().length() > 0) {
            char c = Character.toUpperCase(text.trim().charAt(0));
            if (c >= 'A' && c <= 'Z') {
                return String.valueOf(c);
            }
        }
        return "#";
    }

    /**
     * A linear scan over the sorted brands. A letter with no brands leaves the list where it was.
     */
    private void scrollToLetter(String letter) {
        for (int i = 0; i < adapter.brands.size(); i++) {
            if (letterOf(adapter.brands.get(i)).equals(letter)) {
                ListView list = listView.getListView();
                // The header count shifts the index past the refresh header row and any other list
                // headers.
                list.setSelection(i + list.getHeaderViewsCount());
                return;
            }
        }
    }

    private class BrandAdapter extends BaseAdapter {
        private ArrayList<Brand> brands = new ArrayList<>();

        @Override
        public int getCount() {
            return brands.size();
        }

        @Override
        public Brand getItem(int position) {
            return brands.get(position);
        }

        @Override
        public long getItemId(int position) {
            return brands.get(position).getCartypeid();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Rows are built in code, and the holder is stored as the tag so recycled rows
                // skip the lookup.
                holder = new ViewHolder(parent.getContext());
                convertView = holder.root;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Brand brand = brands.get(position);
            String letter = letterOf(brand);
            // A header shows when the letter changes from the previous row. This relies on
            // sortList having grouped each letter together. Both branches set the visibility
            // because a recycled row may carry the other state.
            if (position == 0 || !letter.equals(letterOf(brands.get(position - 1)))) {
                holder.letter.setVisibility(View.VISIBLE);
                holder.letter.setText(letter);
            } else {
                holder.letter.setVisibility(View.GONE);
            }
            holder.name.setText(brand.getCartypename());
            ImageUtils.displayImageDefault(brand.getImageUrl(), holder.logo);
            return convertView;
        }
    }

    private class ViewHolder {
        final LinearLayout root;
        final TextView letter;
        final ImageView logo;
        final TextView name;

        ViewHolder(Context context) {
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);

            letter = new TextView(context);
            letter.setBackgroundColor(0xFFEEEEEE);
            letter.setTextColor(0xFF666666);
            letter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            letter.setPadding(dp(12), dp(4), dp(12), dp(4));
            root.addView(letter, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // The 32dp right padding keeps names clear of the 24dp letter bar that overlaps the
            // rows.
            row.setPadding(dp(12), dp(8), dp(32), dp(8));
            logo = new ImageView(context);
            logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            row.addView(logo, new LinearLayout.LayoutParams(dp(40), dp(40)));
            name = new TextView(context);
            name.setTextColor(0xFF333333);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            nameParams.leftMargin = dp(12);
            row.addView(name, nameParams);
            root.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * The A–Z bar: letters spread evenly over its height; touching or sliding over one jumps the
     * list to it and shows it large in the middle of the view.
     */
    private class LetterBar extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        LetterBar(Context context) {
            super(context);
            paint.setColor(0xFF666666);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cellHeight = getHeight() / (float) LETTERS.length();
            // Centres the text in each cell; ascent is negative. Example: cell 20, ascent −11 and
            // descent 3 give (20 + 11 − 3) / 2 = 14.
            float baseline = (cellHeight - paint.ascent() - paint.descent()) / 2;
            for (int i = 0; i < LETTERS.length(); i++) {
                canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, i * cellHeight + baseline, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Returning true on ACTION_DOWN is what makes the later MOVE and UP events of the
            // gesture come here.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    setBackgroundColor(0x22000000);
                    // Example: height 540 holds 27 cells of 20; y = 45 gives 45 / 540 × 27 = 2.25,
                    // so index 2, which is "C". Dragging above or below the bar gives indices
                    // outside the range, so the next line clamps them to the first or last letter.
                    int index = (int) (event.getY() / getHeight() * LETTERS.length());
                    index = Math.max(0, Math.min(LETTERS.length() - 1, index));
                    String letter = LETTERS.substring(index, index + 1);
                    overlay.setText(letter);
                    overlay.setVisibility(View.VISIBLE);
                    scrollToLetter(letter);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    setBackgroundColor(Color.TRANSPARENT);
                    // Releasing or cancelling the touch hides the overlay but leaves the list
                    // where the last letter put it.
                    overlay.setVisibility(View.GONE);
                    return true;
            }
            return super.onTouchEvent(event);
        }
    }
}
