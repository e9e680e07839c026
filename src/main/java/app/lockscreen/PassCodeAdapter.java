/*
 * Supplies the twelve cells of a phone-style passcode keypad: digits 1 to 9 with their letter
 * groups, then 0. Every cell shares one touch listener.
 */
package app.lockscreen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lock.ioslock.screenlock.iosscreenlock.R;

public class PassCodeAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public View.OnTouchListener touchListener;

    public PassCodeAdapter(Context context, View.OnTouchListener touchListener) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.touchListener = touchListener;
    }

    @Override
    public int getCount() {
        // Always twelve cells: positions 0 to 8 hold 1 to 9, position 10 holds 0, and positions 9
        // and 11 are invisible placeholders.
        return 12;
    }

    @Override
    public Object getItem(int position) {
        // Cells carry no data object; the touch listener tells them apart by the position tag set
        // in getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh view is inflated on every call, so a blank cell's INVISIBLE state never carries
        // over to a digit cell.
        convertView = inflater.inflate(R.layout.pass_code_gridview_item, null);

        TextView txtNumber = convertView.findViewById(R.id.pass_code_gridview_item_number);
        TextView txtCharacter = convertView.findViewById(R.id.pass_code_gridview_item_character);

        // The position is stored as the tag, so the shared touch listener can map a touched view
        // back to its key: the digit is position plus one for positions 0 to 8, and 0 at position
        // 10.
        convertView.setTag(position);

        if (position >= 0 && position <= 11) {
            switch (position) {
                case 0:
                    txtNumber.setText("1");
                    txtCharacter.setText("");
                    break;
                case 1:
                    txtNumber.setText("2");
                    txtCharacter.setText("A B C");
                    break;
                case 2:
                    txtNumber.setText("3");
                    txtCharacter.setText("D E F");
                    break;
                case 3:
                    txtNumber.setText("4");
                    txtCharacter.setText("G H I");
                    break;
                case 4:
                    txtNumber.setText("5");
                    txtCharacter.setText("J K L");
                    break;
                case 5:
                    txtNumber.setText("6");
                    txtCharacter.setText("M N O");
                    break;
                case 6:
                    txtNumber.setText("7");
                    txtCharacter.setText("P Q R S");
                    break;
                case 7:
                    txtNumber.setText("8");
                    txtCharacter.setText("T U V");
                    break;
                case 8:
                    txtNumber.setText("9");
                    txtCharacter.setText("W X Y Z");
                    break;

                case 10:
                    txtNumber.setText("0");
                    txtCharacter.setText("");
                    break;
                // Positions 9 and 11 land here; the cell keeps its space in the grid but is hidden
                // and empty.
                default:
                    convertView.setVisibility(View.INVISIBLE);
                    txtNumber.setText("");
                    txtCharacter.setText("");
                    break;
            }
        }

        // Every cell, blank ones included, gets the same listener.
        convertView.setOnTouchListener(touchListener);

        return convertView;
    }
}
