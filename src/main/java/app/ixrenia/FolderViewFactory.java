/*
 * Builds and fills grid cells for folder records. Each cell shows the folder key, a count, and a
 * picture requested from the Database by the record's node reference. createView inflates the
 * layout and fixes the image height, then defers to bindView. bindView can also refill an already
 * inflated cell on its own. One ImageViewRegistry, tied to the given Handler, receives all picture
 * answers.
 */
package app.ixrenia;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.resource.ids.ViewIds;
import app.database.Database;
import app.key.NodeRef;
import app.media.view.ImageViewRegistry;
import app.record.Record;

public class FolderViewFactory implements ViewFactory {

    private final int layoutId;
    private final int imageHeight;
    private final ImageViewRegistry bitmapCallback;
    private final Database imageCache;

    public FolderViewFactory(Handler handler, Database imageCache, int layoutId, int imageHeight) {
        this.imageCache = imageCache;
        this.layoutId = layoutId;
        this.imageHeight = imageHeight;
        bitmapCallback = new ImageViewRegistry(handler);
    }
    
    @Override
    public View createView(Context context, Record item) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        ImageView imageView = (ImageView) view.findViewById(ViewIds.folder_picture);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // The params object is changed in place before the view is laid out, giving every cell the
        // same picture height.
        params.height = imageHeight;
        bindView(view, context, item);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Record item) {
        ImageView imageView = (ImageView) view.findViewById(ViewIds.folder_picture);
        // Clearing first keeps a refilled cell from showing the previous folder's picture until
        // the new one arrives.
        imageView.setImageBitmap(null);
        NodeRef ref = item.getRef();
        // Records without a reference keep an empty picture.
        if (ref != null) {
            // The view is registered under the node id and token before the request, so the
            // registry can match the answer to this view.
            bitmapCallback.register(imageView, ref.getNodeId(), ref.getToken());
            imageCache.requestPicture(ref.getNodeId(), ref.getToken(), bitmapCallback);
        }
        TextView textView = (TextView) view.findViewById(ViewIds.folder_name);
        textView.setText(item.getKey());
        textView = (TextView) view.findViewById(ViewIds.folder_size);
        // The size field shows the folder's object count.
        textView.setText(Integer.toString(item.getVersion()));
    }
}
