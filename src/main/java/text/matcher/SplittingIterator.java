package text.matcher;

import checks.Bounds;

import java.util.Iterator;
import java.util.NoSuchElementException;

import tasks.IndexedClickListener;

public final class SplittingIterator implements Iterator {
	public String nextValue;
	public final CharSequence input;
	public final common.PoiMapItemConverter matcher;
	public int searchPosition;
	public PoiMapItemConverter state;
	public final NoneCharMatcher options;
	public int limit;
	
	public SplittingIterator(
			common.PoiMapItemConverter holder,
			IndexedClickListener options,
			CharSequence input) {
		this.state = PoiMapItemConverter.NOT_READY;
		this.searchPosition = 0;
		matcher = holder;
		this.options = (NoneCharMatcher)options.trimmer;
		limit = options.limit;
		this.input = input;
	}
	
	@Override
	public final boolean hasNext() {
		if(this.state == PoiMapItemConverter.FAILED) {
			throw new IllegalStateException();
		} else {
			switch(this.state) {
				case READY:
					
					return true;
				case DONE:
					
					return false;
				default:
					this.state = PoiMapItemConverter.FAILED;
					int start = this.searchPosition;
					String value;
					while(true) {
						int pos = searchPosition;
						if(pos == -1) {
							state = PoiMapItemConverter.DONE;
							value = null;
							break;
						}
						CharSequence chars = input;
						SingleCharMatcher charMatcher = (SingleCharMatcher)matcher.value;
						int len = chars.length();
						Bounds.checkPosition(pos, len);
			
						// Find the next separator, or -1 if there is none
						while(true) {
							if(pos >= len) {
								pos = -1;
								break;
							}
							if(charMatcher.matches(chars.charAt(pos))) {
								break;
							}
							pos += 1;
						}
			
						if(pos == -1) {
							pos = input.length();
							searchPosition = -1;
						} else {
							searchPosition = pos + 1;
						}
			
						int nextStart = searchPosition;
						if(nextStart == start) {
							searchPosition = nextStart + 1;
							if(searchPosition > chars.length()) {
								searchPosition = -1;
							}
						} else {
							NoneCharMatcher option = options;
							
							if(start < pos) {
								chars.charAt(start);
								option.matches('\u0000');
							}
			
							if(pos > start) {
								chars.charAt(pos - 1);
								option.matches('\u0000');
							}
			
							if(limit == 1) {
								pos = input.length();
								searchPosition = -1;
								if(pos > start) {
									chars.charAt(pos - 1);
									option.matches('\u0000');
								}
							} else {
								--limit;
							}
			
							value = input.subSequence(start, pos).toString();
							break;
						}
					}
			
					nextValue = value;
					if(state != PoiMapItemConverter.DONE) {
						state = PoiMapItemConverter.READY;
						return true;
					}
					return false;
			}
		}
	}
	
	@Override
	public final Object next() {
		if(!hasNext()) {
			throw new NoSuchElementException();
		} else {
			state = PoiMapItemConverter.NOT_READY;
			Object result = nextValue;
			nextValue = null;
			return result;
		}
	}
	
	@Override
	public final void remove() {
		throw new UnsupportedOperationException();
	}
}
