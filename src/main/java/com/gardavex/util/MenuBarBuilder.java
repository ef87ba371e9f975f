/*
 * Fills a supplied ViewGroup with a menu bar built from the config's menu list. Each entry becomes
 * a vertical LinearLayout with an optional icon and an optional label, and each layout gets an
 * equal share of the screen width. The first entry starts with its pressed icon. A click on any
 * entry resets all icons so that only the clicked one shows its "_press" drawable. The click then
 * passes that entry's action to UrlRouter when the activity implements
 * UrlRouter.UrlActionListener.
 */
package com.gardavex.util;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardavex.model.AppConfig;
import com.gardavex.model.MenuItem;
import com.gardavex.view.AutoChangeColorImageView;
import com.gardavex.view.ScreenUtils;

public class MenuBarBuilder {

    public static void buildMenuBar(final Activity activity, final ViewGroup menuBar, final AppConfig config) {
        // Nothing is built or shown for a missing argument or an empty menu, and the bar keeps
        // whatever it already held.
        if (activity == null || menuBar == null || config == null || config.getMenu() == null || config.getMenu().size() == 0) {
            return;
        }

        if (!config.isSupportNavigator()) {
            return;
        }

        // Old items are cleared so a rebuild does not duplicate them. The click handler also
        // relies on child i matching menu entry i.
        menuBar.removeAllViews();
        // The background colour must be a string Color.parseColor accepts, otherwise it throws.
        menuBar.setBackgroundColor(Color.parseColor(config.getMenuBackgroundColor()));

        final int count = config.getMenu().size();
        for (int i = 0; i < count; i++) {
            // 每个菜单项目的容器
            LinearLayout item = new LinearLayout(activity);
            // Integer division splits the width, so a 1080 px screen with 4 entries gives 270 px
            // each; with 7 entries each gets 154 px and 2 px are left over.
            item.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenSize().x / count, ViewGroup.LayoutParams.MATCH_PARENT));
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_VERTICAL);

            AutoChangeColorImageView image = new AutoChangeColorImageView(activity);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(36));
            // 默认状态
            int idNormal = activity.getResources().getIdentifier(config.getMenu().get(i).getIcon(), "drawable", activity.getPackageName());

            int idPress = activity.getResources().getIdentifier(config.getMenu().get(i).getIcon() + "_press", "drawable", activity.getPackageName());

            // An entry without a pressed variant shows its normal icon even when selected.
            if (idPress == 0) {
                idPress = idNormal;
            }

            int padding = 0;
            // An icon is added only when its drawable exists. Otherwise padding stays 0, so the
            // label below also gets no bottom padding.
            if (idNormal != 0) {
                padding = ScreenUtils.dp2px(4);
                // Entry 0 starts in the selected state.
                image.setImageResource(i == 0 ? idPress : idNormal);
                image.setPadding(padding, padding, padding, padding);
                image.setResourceId(i == 0 ? idPress : idNormal);
                image.setNormalColor(config.getMenuTextColor());
                image.setPressedColor(config.getMenuPressedTextColor());

                if (!TextUtils.isEmpty(config.getMenuTextColor())) {
                    ViewTintUtils.tint(image, Color.parseColor(config.getMenuTextColor()));
                }

                item.addView(image, params);
            }

            if (!TextUtils.isEmpty(config.getMenu().get(i).getText())) {
                TextView textView = new TextView(activity);
                textView.setText(config.getMenu().get(i).getText());
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(26)));
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(14);
                textView.setMaxLines(1);
                // The label's bottom padding matches the icon padding, 4 dp when an icon exists.
                textView.setPadding(0, 0, 0, padding);

                if (!TextUtils.isEmpty(config.getMenuTextColor())) {
                    textView.setTextColor(Color.parseColor(config.getMenuTextColor()));
                }

                item.addView(textView);
            }

            menuBar.addView(item);
        }

        menuBar.setPadding(0, ScreenUtils.dp2px(6), 0, ScreenUtils.dp2px(6));
        menuBar.invalidate();
        menuBar.setVisibility(View.VISIBLE);

        // Listeners are attached only after every item is added, and each captures its own index
        // as position.
        for (int i = 0; i < menuBar.getChildCount(); i++) {
            final int position = i;
            menuBar.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 替换图片
                    for (int i = 0; i < menuBar.getChildCount(); i++) {
                        if (i < menuBar.getChildCount()) {
                            LinearLayout child = (LinearLayout) menuBar.getChildAt(i);
                            if (child != null && child.getChildCount() > 0) {
                                // The icon, when present, is the first child. Label-only entries
                                // have a TextView there, so the instanceof check skips them.
                                View view = child.getChildAt(0);
                                if (view != null && view instanceof ImageView) {
                                    ImageView imageView = (ImageView) view;
                                    if (i < config.getMenu().size()) {
                                        MenuItem menuItem = config.getMenu().get(i);
                                        int idNormal = activity.getResources().getIdentifier(menuItem.getIcon(), "drawable", activity.getPackageName());
                                        int idPress = activity.getResources().getIdentifier(menuItem.getIcon() + "_press", "drawable", activity.getPackageName());
                                        int drawable = 0;
                                        // Every icon is recomputed on each click. For example,
                                        // clicking entry 2 of 3 sets entries 0 and 1 to normal and
                                        // entry 2 to pressed, or to normal if it has no "_press"
                                        // drawable.
                                        if (i == position) {
                                            if (idPress == 0) {
                                                idPress = idNormal;
                                            }
                                            drawable = idPress;
                                        } else {
                                            drawable = idNormal;
                                        }

                                        // An entry with no drawable at all keeps its current
                                        // image.
                                        if (drawable != 0) {
                                            imageView.setImageResource(drawable);
                                            if (!TextUtils.isEmpty(config.getMenuTextColor())) {
                                                // The tint is applied again to each newly set
                                                // drawable, as it was at build time.
                                                ViewTintUtils.tint(imageView, Color.parseColor(config.getMenuTextColor()));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // An empty action only updates the icons.
                    String action = config.getMenu().get(position).getAction();
                    if (TextUtils.isEmpty(action)) {
                        return;
                    }
                    // If the activity does not implement the listener, a click changes only the
                    // icons.
                    if (activity instanceof UrlRouter.UrlActionListener) {
                        UrlRouter.route(action, (UrlRouter.UrlActionListener) activity);
                    }
                }
            });
        }
    }

}
