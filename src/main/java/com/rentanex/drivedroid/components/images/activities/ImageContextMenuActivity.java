/*
 * Context menu for one disk image, passed as JSON in the "image" intent extra. onCreate injects
 * gson and imageSource, inflates the layout, binds recyclerView, decodes the image and fills the
 * list with menu items. Clicks reach handleMenuItem through the adapter's event stream. Checksum,
 * resize and edit open another activity and close the menu, while isohybrid runs in place and
 * closes it. Remove and delete first show a confirmation dialog wrapped in an Observable<Boolean>,
 * and only a true answer reaches imageSource.
 */
package com.rentanex.drivedroid.components.images.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.rentanex.common.activities.BaseActivity;
import com.rentanex.common.adapters.SimpleListAdapter;
import com.rentanex.common.events.Event;
import com.rentanex.common.events.ItemClickEvent;
import com.rentanex.drivedroid.InvalidFileFormatException;
import com.rentanex.drivedroid.R;
import com.rentanex.drivedroid.Utils;
import com.rentanex.drivedroid.components.checksum.activities.ChecksumActivity;
import com.rentanex.drivedroid.components.images.data.Image;
import com.rentanex.drivedroid.components.images.sources.ImageSource;
import com.rentanex.drivedroid.components.resize.activities.ImageResizeActivity;
import com.rentanex.drivedroid.di.Components;
import com.rentanex.drivedroid.ui.DividerItemDecoration;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import kotlin.jvm.functions.Function1;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class ImageContextMenuActivity extends BaseActivity {

    /**
     * Pairs a menu resource id, used as the switch key in handleMenuItem, with the label shown in
     * the list.
     */
    public static class Item {
        public final int id;
        public final String text;

        public Item(int id, String text) {
            this.id = id;
            this.text = text;
        }
    }

    @Inject
    Gson gson;

    @Inject
    ImageSource imageSource;

    @Bind(com.rentanex.drivedroid.paid.R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Set once in onCreate and read by handleMenuItem and the confirmation dialogs.
     */
    Image image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Components.from(this).inject(this);

        setContentView(com.rentanex.drivedroid.paid.R.layout.imagelist_contextmenu_layout);

        // Binding must follow setContentView, since the binder looks the view up in the inflated
        // layout.
        ButterKnife.bind(this);

        image = gson.fromJson(
                getIntent().getExtras().getString("image"),
                Image.class
        );

        setTitle(image.getName());

        List<Item> items = Lists.newArrayList(
                new Item(R.id.image_menu_isohybrid, getString(com.rentanex.drivedroid.paid.R.string.image_menu_isohybrid)),
                new Item(R.id.image_menu_checksum, getString(com.rentanex.drivedroid.paid.R.string.image_menu_checksum)),
                new Item(R.id.image_menu_resize, getString(com.rentanex.drivedroid.paid.R.string.image_menu_resize)),
                new Item(R.id.image_menu_edit, getString(com.rentanex.drivedroid.paid.R.string.image_menu_edit)));

        // An image with a non-null source gets only the remove entry. One without a source gets
        // both remove-and-delete and delete, so the list has either 5 or 6 rows.
        if (image.getSource() != null) {
            items.add(new Item(R.id.image_menu_remove, getString(com.rentanex.drivedroid.paid.R.string.image_menu_remove)));
        } else {
            items.add(new Item(R.id.image_menu_removedelete, getString(com.rentanex.drivedroid.paid.R.string.image_menu_removedelete)));
            items.add(new Item(R.id.image_menu_delete, getString(com.rentanex.drivedroid.paid.R.string.image_menu_delete)));
        }

        // Each row is labelled with its Item's text.
        SimpleListAdapter<Item> adapter = new SimpleListAdapter<>(items, new Function1<Item, String>() {
            @Override
            public String invoke(Item item) {
                return item.text;
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        adapter.getEvents()
                .a(AndroidSchedulers.mainThread())
                .a(bindToLifecycle())
                .c(new Action1<Event>() {
                    @Override
                    public void call(Event event) {
                        // Only ItemClickEvent is acted on. The cast back to Item holds because the
                        // adapter was built only from Item values.
                        if (event instanceof ItemClickEvent) {
                            Item item = (Item) ((ItemClickEvent) event).getItem();

                            handleMenuItem(item.id);
                        }
                    }
                });
    }

    /**
     * finish() runs after every case except the ones that open a confirmation dialog, which keep
     * the activity open.
     */
    private void handleMenuItem(int itemId) {
        switch (itemId) {
            case R.id.image_menu_isohybrid:
                try {
                    // runIsohybrid waits for the external process to exit on the calling thread
                    // before the switch reaches finish().
                    Utils.runIsohybrid(this, image.getPath());
                } catch (IOException | InterruptedException | InvalidFileFormatException e) {
                }
                break;
            case R.id.image_menu_checksum:
                startActivity(ChecksumActivity.Companion.createIntent(this, image.getName(), image.getPath()));
                break;
            case R.id.image_menu_remove:
                // The confirmation answer passes a predicate that keeps only true, so removeImage
                // is requested only after the user accepts. The return skips finish(), so the
                // activity stays open behind the dialog.
                confirmRemove(this, image)
                        .c(new Func1<Boolean, Boolean>() {
                            @Override
                            public Boolean call(Boolean aBoolean) {
                                return aBoolean;
                            }
                        })
                        .d(new Func1<Boolean, Observable<?>>() {
                            @Override
                            public Observable<?> call(Boolean aBoolean) {
                                return imageSource.removeImage(image.getPath());
                            }
                        })
                        .a(bindToLifecycle())
                        .l();
                return;
            case R.id.image_menu_removedelete:
                // The same flow as the remove case, but a confirmed answer calls
                // removeAndDeleteImage for the image's path.
                confirmRemoveAndDelete(this, image)
                        .c(new Func1<Boolean, Boolean>() {
                            @Override
                            public Boolean call(Boolean aBoolean) {
                                return aBoolean;
                            }
                        })
                        .d(new Func1<Boolean, Observable<?>>() {
                            @Override
                            public Observable<?> call(Boolean aBoolean) {
                                return imageSource.removeAndDeleteImage(image.getPath());
                            }
                        })
                        .a(bindToLifecycle())
                        .l();
                return;
            case R.id.image_menu_delete:
                // The same flow again, with a confirmed answer calling deleteImage.
                confirmDelete(this, image)
                        .c(new Func1<Boolean, Boolean>() {
                            @Override
                            public Boolean call(Boolean aBoolean) {
                                return aBoolean;
                            }
                        })
                        .d(new Func1<Boolean, Observable<?>>() {
                            @Override
                            public Observable<?> call(Boolean aBoolean) {
                                return imageSource.deleteImage(image.getPath());
                            }
                        })
                        .a(bindToLifecycle())
                        .l();
                return;
            case R.id.image_menu_resize:
                startActivity(ImageResizeActivity.Companion.createIntent(this, image.getPath()));
                break;
            case R.id.image_menu_edit:
                startActivity(ImageEditActivity.createIntent(this, image.getPath()));
                break;
        }

        // Reached after the isohybrid, checksum, resize and edit cases, and for an id that matches
        // no case.
        finish();
    }

    /**
     * Builds the dialog each time the Observable is subscribed. Each of its three callbacks (the
     * cancel button, the remove button and the dialog's cancel listener) sends one boolean and
     * then calls r_ on the subscriber. Only the remove button sends true.
     */
    Observable<Boolean> confirmRemove(final Context context, final Image image) {
        return Observable.a(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                new AlertDialog.Builder(context)
                        .a(false)
                        .a(image.getName())
                        .b("你确定你要移除此映像吗?")
                        .b("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                subscriber.onNext(false);
                                subscriber.r_();
                            }
                        })
                        .a("移除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                subscriber.onNext(true);
                                subscriber.r_();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                subscriber.onNext(false);
                                subscriber.r_();
                            }
                        })
                        .c();
            }
        });
    }

    /**
     * Matches confirmRemove, but asks whether to remove and delete; only the remove-and-delete
     * button sends true.
     */
    Observable<Boolean> confirmRemoveAndDelete(final Context context, final Image image) {
        return Observable.a(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                new AlertDialog.Builder(context)
                        .a(false)
                        .a(image.getName())
                        .b("你确定你移除并删除此映像吗?")
                        .b("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                subscriber.onNext(false);
                                subscriber.r_();
                            }
                        })
                        .a("移除并删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                subscriber.onNext(true);
                                subscriber.r_();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                subscriber.onNext(false);
                                subscriber.r_();
                            }
                        })
                        .c();
            }
        });
    }

    /**
     * Matches confirmRemove, but asks whether to delete; only the delete button sends true.
     */
    Observable<Boolean> confirmDelete(final Context context, final Image image) {
        return Observable.a(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                new AlertDialog.Builder(context)
                        .a(false)
                        .a(image.getName())
                        .b("你确定你要删除此映像吗?")
                        .b("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                subscriber.onNext(false);
                                subscriber.r_();
                            }
                        })
                        .a("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                subscriber.onNext(true);
                                subscriber.r_();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                subscriber.onNext(false);
                                subscriber.r_();
                            }
                        })
                        .c();
            }
        });
    }
}
